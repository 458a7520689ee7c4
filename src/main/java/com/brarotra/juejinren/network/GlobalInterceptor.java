/*
 * Sits in the OkHttp chain and inspects each response after its request has been sent. For bodies
 * without a content encoding whose start looks like text, it buffers the whole body, logs the URL
 * and the text, and parses the text as JSON. When the top-level status is 401, it clears the
 * stored login values and posts a logout event. The body is read from a copy of the buffer, so the
 * caller still gets the full, unread response.
 */
package com.brarotra.juejinren.network;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.login.model.LoginEvent;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private String TAG = "MERLIN_LOG";
    private Context context;

    public GlobalInterceptor(Context context) {
        this.context = context;
    }

    /**
     * True for any Content-Encoding other than identity. For example, gzip gives true, and logging
     * is skipped because the bytes are compressed. A missing header gives false.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return (contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity"));
    }

    // Looks at up to the first 16 code points of the body to guess whether it is text.
    public static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            // Copying at most 64 bytes into a separate buffer leaves the response buffer unread; a
            // 10-byte body copies all 10.
            Buffer prefix = new Buffer();
            if (buffer.size() < 64L) {
                buffer.copyTo(prefix, 0L, buffer.size());
            } else {
                buffer.copyTo(prefix, 0L, 64L);
            }
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted())
                    break;
                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and carriage return pass as whitespace; any other control code
                // point marks the body as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // Thrown when a multi-byte UTF-8 character is cut off at the 64-byte limit; that body
            // is then treated as not text.
            return false;
        }
    }

    private void logout() {
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("user_id"))) {
        }
        // auth_status is reset to "0" while the other keys become empty strings.
        com.blankj.utilcode.util.SPUtils.getInstance().put("access_token", "");
        com.blankj.utilcode.util.SPUtils.getInstance().put("user_id", "");
        com.blankj.utilcode.util.SPUtils.getInstance().put("name", "");
        com.blankj.utilcode.util.SPUtils.getInstance().put("phone", "");
        com.blankj.utilcode.util.SPUtils.getInstance().put("avatar", "");
        com.blankj.utilcode.util.SPUtils.getInstance().put("auth_status", "0");
        // Posted from the thread that runs the HTTP call, so each subscriber's thread mode decides
        // where it handles the event.
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGOUT_SUCCESS));
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        // contentLength is -1 when the length is unknown; only an exact 0 skips the logging below.
        long contentLength = responseBody.contentLength();
        if (!bodyEncoded(response.headers())) {
            BufferedSource bufferedSource = responseBody.source();
            // Pulls the whole body into memory before inspection, however large it is.
            bufferedSource.request(Long.MAX_VALUE);
            Buffer buffer = bufferedSource.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null)
                try {
                    // Uses the Content-Type charset parameter, falling back to UTF-8 when none is
                    // given; an unsupported charset returns the response unlogged.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return response;
                }
            if (!isPlaintext(buffer))
                return response;
            if (contentLength != 0L) {
                // Reads a clone so the original buffer keeps its bytes for the caller.
                String body = buffer.clone().readString(charset);
                com.blankj.utilcode.util.LogUtils.e(this.TAG, " response.url():" + response.request().url());
                LogUtils.e(this.TAG, " response.body():" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.has("status")) {
                        // Android's org.json getString turns a number into text, so both 401 and
                        // "401" match below.
                        String status = jsonObject.getString("status");
                        LogUtils.e(status);
                        // optString gives "" when message is absent, so the 401 check still runs.
                        LogUtils.e(jsonObject.optString("message"));
                        if ("401".equals(status))
                            logout();
                    }
                } catch (JSONException e) {
                    // A non-JSON body only prints the error, and the response is still returned.
                    e.printStackTrace();
                } 
            } 
        } 
        return response;
    }
}
