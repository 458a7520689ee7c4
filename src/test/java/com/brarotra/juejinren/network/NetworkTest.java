/*
 * Checks the app's network layer from the outside: whether request and response bodies reach the
 * log, what a rejected session refresh does to the saved login, and which token, user and channel
 * fields NetHelper adds to each request. Requests start either from NetHelper calls or from
 * SplashActivity's startup. Results are read from Robolectric's captured log, LoginEvent codes
 * gathered by Events, SPUtils preferences, and a local com.sun HttpServer that records every
 * request it receives. The session test and the header test both seed SPUtils before building
 * SplashActivity, because the saved token and user id must already be present when the splash
 * screen sends its refresh.
 */
package com.brarotra.juejinren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.AppTestCase;
import com.brarotra.juejinren.MainActivity;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.SplashActivity;
import com.brarotra.juejinren.login.model.LoginEvent;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NetworkTest extends AppTestCase {

    /**
     * EventBus subscriber that keeps each LoginEvent code in arrival order, so a test can assert
     * exactly which events were posted and how many times. The list is copy-on-write because the
     * post may come from a thread other than the one the test asserts on.
     */
    public static class Events {
        final List<Integer> codes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(LoginEvent event) {
            codes.add(event.code);
        }
    }

    /**
     * Listener for requests whose reply the test never inspects; those tests check the log or the
     * recorder instead.
     */
    private static final JSONObjectRequestListener IGNORE = new JSONObjectRequestListener() {
        @Override
        public void onResponse(JSONObject response) {
        }

        @Override
        public void onError(ANError error) {
        }
    };

    /**
     * Sends a login carrying a password and waits until the server side has answered. It then
     * requires that the log holds at least one line, and that no line contains the password or the
     * reply's result_code field, so neither request bodies nor response bodies are logged.
     */
    @Test
    public void shippedBuildLogsNoBodies() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", "13800000000");
        map.put("password", "secret-pw");
        NetHelper.postJson("https://api.example/api/userInfo/login", map, IGNORE);
        idleUntil(() -> serverLogged("POST /api/userInfo/login -> 200"));
        settle();
        // Without this check, the loop below would pass without checking anything if nothing had
        // been logged at all.
        assertFalse(ShadowLog.getLogs().isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("secret-pw") || item.msg.contains("result_code"));
        }
    }

    /**
     * Uses a saved session whose token the server rejects. The refresh during splash gets a 401,
     * which must post exactly one LOGOUT_SUCCESS, empty the token, user id and phone, and set
     * auth_status to "0". Splash must still go on to MainActivity afterwards.
     */
    @Test
    public void expiredSessionLogsOutAndSplashStillOpensMain() {
        SPUtils sp = SPUtils.getInstance();
        sp.put("access_token", "expired-token");
        sp.put("user_id", "1");
        sp.put("phone", "13800000000");
        // Seeded false before splash is built, as in the header test, which relies on splash then
        // sending its refresh request.
        sp.put("first_show_user_agree", false);
        Events events = new Events();
        // Registered before the activity is built so that a logout posted during the startup
        // refresh is not missed.
        EventBus.getDefault().register(events);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting for the jump button to show is what lets the assertions below run after the 401
        // has been handled.
        idleUntil(() -> splash.findViewById(R.id.sp_jump_btn).isShown());
        assertTrue(serverLogged("POST /api/userInfo/refresh -> 401"));
        assertEquals(List.of(LoginEvent.LOGOUT_SUCCESS), events.codes);
        assertEquals("", sp.getString("access_token"));
        assertEquals("", sp.getString("user_id"));
        assertEquals("", sp.getString("phone"));
        // auth_status is reset to the string "0", not emptied like the three keys above.
        assertEquals("0", sp.getString("auth_status"));
        // Advances the main looper's clock by three seconds; the test relies on splash's move to
        // MainActivity being due within that time, otherwise getNextStartedActivity below would
        // return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Records three real requests and checks what the helpers add to them: the Authorization
     * header from the saved or the given token, userId, and the channel field ditchValue, placed
     * in the body or the query.
     */
    @Test
    public void requestsCarryUserChannelAndToken() throws Exception {
        LinkedBlockingQueue<String[]> seen = new LinkedBlockingQueue<>();
        // Port 0 lets the OS pick a free port, which is read back through getAddress below. A
        // backlog of 0 means the system default.
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", ex -> {
            // Each request is stored as [path, Authorization header, body decoded as UTF-8, raw
            // query]. The assertions below read these indices.
            seen.add(new String[]{ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Authorization"),
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), ex.getRequestURI().getQuery()});
            // Every request gets this same fixed JSON reply. The content length passed is the
            // UTF-8 byte count.
            byte[] reply = "{\"result_code\":1,\"result_msg\":\"recorded\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            // Closing ends the exchange so the client sees a complete response.
            ex.close();
        });
        recorder.start();
        // The test relies on the app taking its host from the api.base property, since the URLs
        // passed below name a different host.
        System.setProperty("api.base", "http://127.0.0.1:" + recorder.getAddress().getPort());
        try {
            SPUtils.getInstance().put("access_token", "saved-token");
            SPUtils.getInstance().put("user_id", "7");
            SPUtils.getInstance().put("first_show_user_agree", false);
            // A screen's request: no token given, so the saved one goes out, with the user and channel.
            Robolectric.buildActivity(SplashActivity.class).setup();
            // poll returns null if no request arrives within 10 seconds; the next line then fails
            // with a NullPointerException rather than an assertion message.
            String[] refresh = seen.poll(10, TimeUnit.SECONDS);
            assertEquals("/api/userInfo/refresh", refresh[0]);
            assertEquals("saved-token", refresh[1]);
            JSONObject body = new JSONObject(refresh[2]);
            assertEquals("7", body.getString("userId"));
            assertEquals("jianzhi_version_vivo", body.getString("ditchValue"));

            // A given token replaces the saved one, and gCode false leaves the user out.
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", "13800000000");
            NetHelper.postForm("https://api.example/api/sms/get_code", map, "given-token", false, IGNORE);
            String[] form = seen.poll(10, TimeUnit.SECONDS);
            assertEquals("given-token", form[1]);
            // The form body is url-encoded key=value pairs in map order, which is not fixed, so
            // each field is checked by substring rather than by comparing the whole body.
            assertTrue(form[2], form[2].contains("phone=13800000000") && form[2].contains("ditchValue=jianzhi_version_vivo"));
            assertFalse(form[2], form[2].contains("userId"));

            // A list and a map: the list is the body, and the map with the user goes along too.
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("type", "1");
            NetHelper.postArray("https://api.example/api/list/add", new ArrayList<>(List.of("a", "b")), extra, IGNORE);
            String[] array = seen.poll(10, TimeUnit.SECONDS);
            // The list alone is the JSON body; the extra map and the saved user id arrive in the
            // query string, which the next line checks.
            assertEquals("[\"a\",\"b\"]", array[2]);
            assertTrue(array[3], array[3].contains("type=1") && array[3].contains("userId=7"));
        } finally {
            // Shuts the recorder down without waiting for open exchanges. The api.base property is
            // not cleared in this method.
            recorder.stop(0);
        }
    }
}
