// Stand-in for the app's API server: serves the /api/... paths the app calls, plus /img/* and /download/app.apk.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Runs a local HTTP server whose single handler routes each request by path: /img/ paths get a
 * generated PNG, /download/app.apk gets a small zip, /api/ paths go to the backend with merged
 * parameters and a token, and anything else gets a 404 JSON body. A runtime exception becomes a
 * 500 carrying the exception text, and every handled request is logged with its status.
 */
public class ApiServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Backend backend;

    private ApiServer(HttpServer http, Backend backend) {
        this.http = http;
        this.backend = backend;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port), with state taken from the seed file. */
    public static ApiServer start(int port) {
        try {
            System.setProperty("java.awt.headless", "true");
            String seedPath = System.getProperty("api.seed", "stubs/server/seed.json");
            JsonObject seed = JsonParser.parseString(Files.readString(Paths.get(seedPath), StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ApiServer server = new ApiServer(http, new Backend(seed, "http://127.0.0.1:" + http.getAddress().getPort()));
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status;
        String note = "";
        try {
            if (path.startsWith("/img/")) {
                status = send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.equals("/download/app.apk")) {
                status = send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.startsWith("/api/")) {
                Map<String, String> params = params(ex);
                String token = ex.getRequestHeaders().getFirst("Authorization");
                if (token == null || token.isEmpty()) {
                    token = ex.getRequestHeaders().getFirst("x-api-key");
                }
                // The Authorization header is used first; x-api-key is used only when that header
                // is missing or empty, and a missing token is passed as an empty string.
                Backend.Reply reply = backend.call(path, params, token == null ? "" : token.trim());
                if (reply.body().has("result_code")) {
                    note = " result_code=" + reply.body().get("result_code").getAsString();
                }
                status = send(ex, reply.http(), "application/json;charset=UTF-8", reply.body().toString().getBytes(StandardCharsets.UTF_8));
            } else {
                status = send(ex, 404, "application/json;charset=UTF-8", Backend.notFound(path).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + note);
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
        return status;
    }

    /** Query parameters, then the body's (JSON object or form fields) over them. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), map);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // Body fields overwrite query fields with the same key, JSON nulls are dropped, and nested
        // values are kept as JSON text.
        if (type.contains("json") || body.startsWith("{")) {
            if (!body.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
        } else {
            decodeForm(body, map);
        }
        return map;
    }

    private static void decodeForm(String text, Map<String, String> map) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A solid-colour square whose colour follows the file name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A small zip standing for the new version's package. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry readme = new ZipEntry("README.txt");
            readme.setTime(0); // the same bytes on every request
            zip.putNextEntry(readme);
            zip.write(("Stand-in package for version " + backend.versionName() + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
