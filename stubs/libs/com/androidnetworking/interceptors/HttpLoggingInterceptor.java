// Stand-in for Fast Android Networking's HttpLoggingInterceptor: an OkHttp interceptor logging requests and replies to android.util.Log per Level.
package com.androidnetworking.interceptors;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class HttpLoggingInterceptor implements Interceptor {

    /**
     * There is no NONE level, which in the library turns logging off.
     */
    public enum Level { BASIC, HEADERS, BODY }

    private static final String TAG = "OkHttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Null until setLevel is called. A null level still logs the BASIC request and reply lines
     * here, whereas the library starts at NONE and logs nothing.
     */
    private Level level;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;
        RequestBody requestBody = request.body();
        String sizeText = requestBody != null ? " (" + requestBody.contentLength() + "-byte body)" : "";
        Log.d(TAG, "--> " + request.method() + ' ' + request.url() + (logHeaders ? "" : sizeText));
        if (logHeaders) {
            logHeaders(request.headers());
            if (logBody && requestBody != null && isPlainText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Log.d(TAG, buffer.readString(charset(requestBody.contentType())));
            }
            Log.d(TAG, "--> END " + request.method() + sizeText);
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - startNs) / 1000000L;
        ResponseBody body = response.body();
        Log.d(TAG, "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + tookMs + "ms" + (logHeaders ? "" : ", " + body.contentLength() + "-byte body") + ')');
        if (logHeaders) {
            logHeaders(response.headers());
            if (logBody && isPlainText(body.contentType())) {
                BufferedSource source = body.source();
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Log.d(TAG, buffer.clone().readString(charset(body.contentType())));
                Log.d(TAG, "<-- END HTTP (" + buffer.size() + "-byte body)");
            } else {
                Log.d(TAG, "<-- END HTTP");
            }
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            Log.d(TAG, headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isPlainText(MediaType type) {
        return type == null || "text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("xml") || type.subtype().contains("form-urlencoded");
    }

    private static Charset charset(MediaType type) {
        return type != null ? type.charset(UTF8) : UTF8;
    }
}
