// Stand-in for Fast Android Networking's ANRequest and its builders: sends the described request through OkHttp (enqueue) and delivers replies on the main looper.
package com.androidnetworking.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only JSON replies report analytics here; bitmap and download replies do not, while the library
 * reports them for every kind of reply.
 */
public class ANRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private final String url;
    private final List<String> headers = new ArrayList<>();
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private final Map<String, List<File>> multipartFiles = new LinkedHashMap<>();
    private String jsonBody;
    private MediaType contentType;
    private Object tag;
    private OkHttpClient client;
    private String dirPath;
    private String fileName;
    private AnalyticsListener analyticsListener;
    private UploadProgressListener uploadProgressListener;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /**
     * The one place where the *.example hosts are pointed elsewhere: with System property api.base
     * (e.g. http://127.0.0.1:8080) set, scheme, host and port come from it; path and query stay.
     */
    public static HttpUrl rewrite(HttpUrl url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty() || !url.host().endsWith(".example")) {
            return url;
        }
        HttpUrl to = HttpUrl.get(base);
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    public ANRequest setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
        return this;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
            @Override
            public void onResponse(Response okHttpResponse, JSONObject response) {
                listener.onResponse(response);
            }

            @Override
            public void onError(ANError anError) {
                listener.onError(anError);
            }
        });
    }

    public void getAsOkHttpResponseAndJSONObject(final OkHttpResponseAndJSONObjectRequestListener listener) {
        enqueue(new Reply(error -> MAIN.post(() -> listener.onError(error))) {
            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body.string();
                    analytics(response);
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    sink.deliver(serverError(response, text));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    MAIN.post(() -> listener.onResponse(response, json));
                } catch (JSONException e) {
                    sink.deliver(error(new ANError(e), 0, "parseError"));
                }
            }
        });
    }

    public void getAsBitmap(final BitmapRequestListener listener) {
        enqueue(new Reply(error -> MAIN.post(() -> listener.onError(error))) {
            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        sink.deliver(serverError(response, body.string()));
                        return;
                    }
                    // The bitmap is decoded at full size with default options, while the library
                    // can scale it to a maximum width and height and a decode config set on its
                    // builder.
                    Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    if (bitmap == null) {
                        sink.deliver(error(new ANError(), 0, "parseError"));
                    } else {
                        MAIN.post(() -> listener.onResponse(bitmap));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public void startDownload(final DownloadListener listener) {
        enqueue(new Reply(error -> MAIN.post(() -> listener.onError(error))) {
            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        sink.deliver(serverError(response, body.string()));
                        return;
                    }
                    File dir = new File(dirPath);
                    dir.mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long sofar = done;
                            // Progress is posted with no null check, so a download started without
                            // setDownloadProgressListener throws on the main looper, while the
                            // library skips progress when no listener is set.
                            MAIN.post(() -> downloadProgressListener.onProgress(sofar, total));
                        }
                    }
                    MAIN.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private interface ErrorSink {
        void deliver(ANError error);
    }

    /** One request's reply handler: errors, a connection failure among them, go to its sink. */
    private abstract static class Reply implements Callback {
        final ErrorSink sink;

        Reply(ErrorSink sink) {
            this.sink = sink;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            sink.deliver(error(new ANError(e), 0, "connectionError"));
        }
    }

    /** Builds the OkHttp request and enqueues it; a request that cannot be built fails as a connection error. */
    private void enqueue(Reply reply) {
        Call call;
        try {
            HttpUrl.Builder urlBuilder = rewrite(HttpUrl.get(url)).newBuilder();
            for (Map.Entry<String, String> e : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
            for (int i = 0; i < headers.size(); i += 2) {
                builder.addHeader(headers.get(i), headers.get(i + 1));
            }
            RequestBody body = "POST".equals(method) || "PUT".equals(method) ? requestBody() : null;
            if (body != null && uploadProgressListener != null) {
                body = countingBody(body);
            }
            builder.method(method, body);
            call = (client != null ? client : AndroidNetworking.getClient()).newCall(builder.build());
        } catch (RuntimeException e) {
            reply.sink.deliver(error(new ANError(e), 0, "connectionError"));
            return;
        }
        call.enqueue(reply);
    }

    private RequestBody requestBody() {
        if (jsonBody != null) {
            // With no setContentType the JSON body is sent with no content type, while the library
            // sends it as application/json; charset=utf-8 unless a content type is set.
            return RequestBody.create(contentType, jsonBody);
        }
        if (!multipartFiles.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<File>> e : multipartFiles.entrySet()) {
                for (File file : e.getValue()) {
                    String mime = URLConnection.guessContentTypeFromName(file.getName());
                    RequestBody part = RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file);
                    multipart.addFormDataPart(e.getKey(), file.getName(), part);
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : bodyParams.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return form.build();
    }

    private RequestBody countingBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long sofar = written;
                        MAIN.post(() -> uploadProgressListener.onProgress(sofar, total));
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    private void analytics(Response response) throws IOException {
        if (analyticsListener != null) {
            long taken = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
            RequestBody sent = response.request().body();
            long bytesSent = sent != null ? sent.contentLength() : -1;
            long bytesReceived = response.body().contentLength();
            // The last argument, whether the reply came from cache, is always false here; the
            // library sets it from the response.
            MAIN.post(() -> analyticsListener.onReceived(taken, bytesSent, bytesReceived, false));
        }
    }

    /** A reply that is not a success, with its code and body kept. */
    private static ANError serverError(Response response, String body) {
        ANError error = error(new ANError(), response.code(), "responseFromServerError");
        error.setErrorBody(body);
        return error;
    }

    private static ANError error(ANError error, int code, String detail) {
        error.setErrorCode(code);
        error.setErrorDetail(detail);
        return error;
    }

    /** What every builder below offers: headers, query parameters, tag, priority and the client. */
    abstract static class Builder<T extends Builder<T>> {
        final ANRequest request;

        Builder(String method, String url) {
            request = new ANRequest(method, url);
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T addHeaders(String key, String value) {
            request.headers.add(key);
            request.headers.add(value);
            return self();
        }

        public T addQueryParameter(String key, String value) {
            request.queryParams.put(key, value);
            return self();
        }

        public T addQueryParameter(Map<String, String> queryParameterMap) {
            request.queryParams.putAll(queryParameterMap);
            return self();
        }

        /** The object's fields (or a map's entries) as strings, through Gson. */
        public T addQueryParameter(Object object) {
            Gson gson = new Gson();
            request.queryParams.putAll(gson.<Map<String, String>>fromJson(gson.toJson(object),
                    new TypeToken<Map<String, String>>() {}.getType()));
            return self();
        }

        public T setTag(Object tag) {
            request.tag = tag;
            return self();
        }

        /**
         * The priority is ignored and requests go straight to OkHttp's dispatcher, while the
         * library orders its queued requests by priority.
         */
        public T setPriority(Priority priority) {
            return self();
        }

        public T setOkHttpClient(OkHttpClient okHttpClient) {
            request.client = okHttpClient;
            return self();
        }

        public ANRequest build() {
            return request;
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super("GET", url);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            this("POST", url);
        }

        PostRequestBuilder(String method, String url) {
            super(method, url);
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> bodyParameterMap) {
            request.bodyParams.putAll(bodyParameterMap);
            return this;
        }

        public PostRequestBuilder addApplicationJsonBody(Object object) {
            request.jsonBody = new Gson().toJson(object);
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            request.contentType = MediaType.parse(contentType);
            return this;
        }
    }

    public static class PutRequestBuilder extends PostRequestBuilder {
        public PutRequestBuilder(String url) {
            super("PUT", url);
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        public MultiPartBuilder(String url) {
            super("POST", url);
        }

        public MultiPartBuilder addMultipartFileList(String key, List<File> files) {
            request.multipartFiles.put(key, files);
            return this;
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        public DownloadBuilder(String url, String dirPath, String fileName) {
            super("GET", url);
            request.dirPath = dirPath;
            request.fileName = fileName;
        }
    }
}
