/*
 * Gives each Robolectric test a freshly started local API server, a fresh EventBus and a copy of
 * everything printed to standard output. startServer swaps System.out for a stream that writes to
 * both the console and an in-memory log, which settle, smsCode and serverLogged then read;
 * stopServer undoes each step. Subclasses use api and loginAs to create a server session and store
 * it as the app would, idleUntil and settle to let replies arrive, and textOf to read what a
 * screen shows.
 */
package com.brarotra.juejinren;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stub.server.ApiServer;

/**
 * Runs each test against a fresh API stand-in on a free local port, which the app reaches through
 * the api.base setting. The server's log is kept so tests can read the SMS codes it prints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;
    /**
     * Grows for the whole test, so every helper that reads it sees all output since startServer.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void startServer() throws Exception {
        // The real stream is kept so stopServer can restore it after the test.
        out = System.out;
        System.setOut(new PrintStream(new Tee(out, log), true));
        // Clearing EventBus's private default instance makes the next getDefault() build a new
        // bus, so subscribers registered in an earlier test are not sent this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Port 0 lets the server take any free port; the chosen address then comes from baseUrl().
        server = ApiServer.start(0);
        System.setProperty("api.base", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base");
        System.setOut(out);
    }

    /** Lets the main looper run until the condition holds, as replies arrive from the server. */
    protected static void idleUntil(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time; each pass runs queued main-looper work,
        // checks the condition, then sleeps 20 ms so network threads can deliver.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets the main looper run until the server has been quiet for a while, so replies under way arrive. */
    protected void settle() {
        int seen = -1;
        // Each round idles ten times with 20 ms pauses, about 200 ms, and the loop ends only after
        // a full round in which the log did not grow. Example: a reply logged during round one
        // changes the size, so round two runs, and if nothing more arrives the loop ends there.
        while (seen != log.size()) {
            seen = log.size();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** The last SMS code the server printed for the phone. */
    protected String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(log.toString());
        String code = null;
        // Keeps the last match, so after two requests for the same phone the newer code wins; null
        // means no code was printed.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Whether the server logged a line containing the text (e.g. "POST /api/taskUv/add -> 200 result_code=0"). */
    protected boolean serverLogged(String text) {
        return log.toString().contains(text);
    }

    /** POSTs a JSON body to the server with the stored session's token and returns the reply. */
    protected JSONObject api(String path, JSONObject body) throws Exception {
        // A synchronous call on the test thread; the body is parsed as JSON, so a reply that is
        // not JSON throws.
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .header("Authorization", SPUtils.getInstance().getString("access_token"))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** Logs in on the server and stores the session the way the app's login screens do. */
    protected void loginAs(String phone, String password) throws Exception {
        // getString throws if token, id or phone is missing, while nickName and authStatus are
        // optional.
        JSONObject data = api("/api/userInfo/login", new JSONObject().put("phone", phone).put("password", password))
                .getJSONObject("result_data");
        SPUtils sp = SPUtils.getInstance();
        sp.put("access_token", data.getString("token"));
        sp.put("user_id", data.getString("id"));
        sp.put("phone", data.getString("phone"));
        sp.put("name", data.optString("nickName"));
        sp.put("auth_status", data.optString("authStatus"));
    }

    /** All text shown under the view, in order. */
    protected static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews, so their labels and contents are collected too,
        // in depth-first order.
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    private static class Tee extends OutputStream {
        private final OutputStream a;
        private final OutputStream b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        /** Whole chunks, so a console that decodes each write keeps multi-byte characters intact. */
        @Override
        public void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
