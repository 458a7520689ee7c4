/*
 * Static helpers that build Fast Android Networking requests for the app's API, all reading login
 * state from the default SPUtils preferences. Every helper sends a cookie header from session_id.
 * Nearly all send the stored access_token as Authorization or x-api-key. Many also inject the
 * stored user_id, and some inject the fixed ditchValue channel string into the parameters.
 * loginPost and postLoginJson read the response's Set-Cookie header and store it as session_id,
 * which later calls send back, so a login has to finish before calls that need the session. Most
 * helpers execute at once and report to a JSONObjectRequestListener; the two returning ANRequest
 * only build the request, and the caller executes it.
 */
package com.brarotra.juejinren.network;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 将网络请求抽象出来
 */
public class NetHelper {
    /**
     * Shared counter that each helper increments before building its request; every helper except
     * upload passes it to setTag, so tags differ from call to call. The library can cancel
     * requests by tag.
     */
    public static int TAG = 1;

    /**
     * Mutates the caller's map when one is given: userId and ditchValue are written into it and
     * overwrite any values the caller set under those keys. The token goes out under both
     * Authorization and x-api-key, and the cookie header is added twice with the same session_id.
     */
    public static void get(String url, Map<String, String> map, final JSONObjectRequestListener jsonObjectRequestListener) {
        TAG++;
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("userId", SPUtils.getInstance().getString("user_id"));
        map.put("ditchValue", "jianzhi_version_vivo");
        AndroidNetworking.get(url)
                .addHeaders("Authorization", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .addQueryParameter(map)
                .addHeaders("x-api-key", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setTag(TAG)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(jsonObjectRequestListener);
    }

    /**
     * Sends the map as given, with no null check and no userId or ditchValue added. Only x-api-key
     * and cookie are sent as headers, with no Authorization header.
     */
    public static void getWithOutUid(String url, Map<String, String> jsonObjectMap, final JSONObjectRequestListener jsonObjectRequestListener) {
        TAG++;
        AndroidNetworking.get(url)
                .addQueryParameter(jsonObjectMap)
                .addHeaders("x-api-key", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setTag(TAG)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(jsonObjectRequestListener);
    }

    /**
     * 专门用于用户登录的数据请求
     */
    public static void loginPost(String url, Map<String, String> map, final JSONObjectRequestListener jsonObjectRequestListener) {
        // Sends the map as a form body at HIGH priority. It asks for the raw OkHttp Response along
        // with the JSON so the anonymous listener below can read headers before handing the JSON
        // on.
        TAG++;
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("userId", SPUtils.getInstance().getString("user_id"));
        AndroidNetworking.post(url)
                .addBodyParameter(map)
                .addHeaders("Authorization", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setTag(TAG)
                .setPriority(Priority.HIGH)
                .build()
                .getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
                    @Override
                    public void onResponse(Response response, JSONObject jsonObject) {
                        //首先获取Set-Cookie对应的值
                        Headers headers = response.headers();
                        // Keeps only the part of the first Set-Cookie value before ';'. For
                        // example, "SESSION=ab12; Path=/; HttpOnly" stores "SESSION=ab12", which
                        // later requests send back as the cookie header; a value without
                        // attributes, "SESSION=ab12", is kept whole. If there is no Set-Cookie
                        // header, get(0) throws IndexOutOfBoundsException, so the old session_id
                        // stays and the caller still gets onResponse.
                        try {
                            String tempCookieString = headers.values("Set-Cookie").get(0);
                            String session_id = tempCookieString.split(";")[0];
                            SPUtils.getInstance().put("session_id", session_id);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        // Runs after session_id is stored, so any request the caller starts from
                        // its onResponse already carries the new cookie.
                        jsonObjectRequestListener.onResponse(jsonObject);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Errors are forwarded unchanged, and the stored session_id is left as it
                        // was.
                        jsonObjectRequestListener.onError(anError);
                    }
                });
    }


    /**
     * Posts the list itself as the JSON body. Unlike most helpers, it adds neither userId nor
     * ditchValue.
     */
    public static void postArray(String url, ArrayList list, JSONObjectRequestListener jsonObjectRequestListener) {
        TAG++;
        AndroidNetworking.post(url)
                .addApplicationJsonBody(list)
                .addHeaders("Authorization", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setContentType("application/json; charset=utf-8")
                .setTag(TAG)
                .setPriority(Priority.MEDIUM).build()
                .getAsJSONObject(jsonObjectRequestListener);
    }

    /**
     * Delegates with token null, so the stored access_token is used, and gCode true, so userId is
     * added.
     */
    public static void postForm(String url, Map<String, String> jsonObjectMap, final JSONObjectRequestListener jsonObjectRequestListener) {
        postForm(url, jsonObjectMap, null, true, jsonObjectRequestListener);
    }

    /**
     * Same defaults as the form overload above (stored token, userId added), but the map is sent
     * as a JSON body.
     */
    public static void postJson(String url, Map<String, String> jsonObjectMap, final JSONObjectRequestListener jsonObjectRequestListener) {
        postJson(url, jsonObjectMap, null, true, jsonObjectRequestListener);
    }


    /**
     * JSON-body counterpart of loginPost: userId is added to the map, the map is posted as JSON at
     * MEDIUM priority, and the session cookie is captured the same way.
     */
    public static void postLoginJson(String url, Map<String, String> map, final JSONObjectRequestListener jsonObjectRequestListener) {
        TAG++;
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("userId", SPUtils.getInstance().getString("user_id"));
        //登录参数含密码，只记录参数名
        LogUtils.e(map.keySet().toString());
        AndroidNetworking.post(url)
                .addApplicationJsonBody(map)
                .addHeaders("Authorization", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setContentType("application/json; charset=utf-8")
                .setTag(TAG)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
                    @Override
                    public void onResponse(Response response, JSONObject jsonObject) {
                        //首先获取Set-Cookie对应的值
                        Headers headers = response.headers();
                        // Keeps the text before the first ';' of the first Set-Cookie value. With
                        // no Set-Cookie header, the exception is caught, the old session_id stays,
                        // and onResponse still runs.
                        try {
                            String tempCookieString = headers.values("Set-Cookie").get(0);
                            String session_id = tempCookieString.split(";")[0];
                            SPUtils.getInstance().put("session_id", session_id);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        jsonObjectRequestListener.onResponse(jsonObject);
                    }

                    @Override
                    public void onError(ANError anError) {
                        jsonObjectRequestListener.onError(anError);
                    }
                });
    }


    /**
     * Takes Object values, so nested maps or lists can go into the JSON body. userId is still a
     * string from preferences, and the whole map, values included, is logged.
     */
    public static void postWithObjJson(String url, Map<String, Object> objectMap, JSONObjectRequestListener jsonObjectRequestListener) {
        TAG++;
        if (objectMap == null) {
            objectMap = new HashMap<>();
        }
        objectMap.put("userId", SPUtils.getInstance().getString("user_id"));
        LogUtils.e(objectMap.toString());
        AndroidNetworking.post(url)
                .addApplicationJsonBody(objectMap)
                .addHeaders("Authorization", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setContentType("application/json; charset=utf-8")
                .setTag(TAG)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(jsonObjectRequestListener);
    }

    /**
     * Sends no userId or ditchValue. The map goes through addBodyParameter, and besides the
     * content type set on the request, a header literally named contentType carries the same
     * string.
     */
    public static void put(String url, Map<String, String> jsonObjectMap, JSONObjectRequestListener jsonObjectRequestListener) {
        TAG++;
        if (jsonObjectMap == null) {
            jsonObjectMap = new HashMap<>();
        }
        LogUtils.e(jsonObjectMap.toString());
        AndroidNetworking.put(url)
                .setContentType("application/json; charset=utf-8")
                .addBodyParameter(jsonObjectMap)
                .addHeaders("Authorization", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .addHeaders("contentType", "application/json; charset=utf-8")
                .setTag(TAG)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(jsonObjectRequestListener);
    }

    /**
     * Builds a new OkHttpClient on every call and sets it on this request only, so these timeouts
     * and the header-level logging cover uploads alone.
     */
    public static void upload(String url, List<File> fileList, final JSONObjectRequestListener jsonObjectRequestListener) {
        TAG++;

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write are each capped at 20000 ms, which is 20 seconds.
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(interceptor);


        // Each file goes as a multipart part named files. The tag is the fixed string uploadTest,
        // so the TAG increment above does not reach this request.
        AndroidNetworking.upload(url)
                .addMultipartFileList("files", fileList)
                .addHeaders("Authorization", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setTag("uploadTest")
                .setOkHttpClient(builder.build())
                .setPriority(Priority.HIGH)
                .build().setAnalyticsListener(new AnalyticsListener() {
            // Empty body; timing and byte counts are received and dropped.
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
            }
        }).setUploadProgressListener(new UploadProgressListener() {
            // Empty body; progress is dropped, so the caller learns only the final JSON result or
            // the error.
            @Override
            public void onProgress(long bytesUploaded, long totalBytes) {
            }
        }).getAsJSONObject(jsonObjectRequestListener);
    }

    // 以下都是一些重载方法
    public static void postForm(String url, Map<String, String> jsonObjectMap, boolean gCode, final JSONObjectRequestListener jsonObjectRequestListener) {
        // Keeps the stored token and lets the caller decide through gCode whether userId is added.
        postForm(url, jsonObjectMap, null, gCode, jsonObjectRequestListener);
    }

    public static void postJson(String url, Map<String, String> jsonObjectMap, String token, final JSONObjectRequestListener jsonObjectRequestListener) {
        // Uses the given token, falling back to the stored one when it is null, and always adds
        // userId.
        postJson(url, jsonObjectMap, token, true, jsonObjectRequestListener);
    }

    public static void postForm(String url, Map<String, String> jsonObjectMap, String token, final JSONObjectRequestListener jsonObjectRequestListener) {
        // Uses the given token, falling back to the stored one when it is null, and always adds
        // userId, with a form body.
        postForm(url, jsonObjectMap, token, true, jsonObjectRequestListener);
    }

    public static void postJson(String url, Map<String, String> jsonObjectMap, boolean gCode, final JSONObjectRequestListener jsonObjectRequestListener) {
        // Keeps the stored token and lets the caller decide through gCode whether userId is added,
        // with a JSON body.
        postJson(url, jsonObjectMap, null, gCode, jsonObjectRequestListener);
    }

    //token 为空时使用 SP 中保存的 access_token
    //gCode 为真时才加入 userId
    public static void postForm(final String url, Map<String, String> jsonObjectMap, String token, boolean gCode, final JSONObjectRequestListener jsonObjectRequestListener) {
        // ditchValue is added whether gCode is true or false. The listener wrapper below ignores
        // the OkHttp Response, so, unlike loginPost, this path never updates session_id.
        TAG++;
        if (jsonObjectMap == null) {
            jsonObjectMap = new HashMap<>();
        }
        if (token == null) {
            token = SPUtils.getInstance().getString("access_token");
        }
        if (gCode) {
            jsonObjectMap.put("userId", SPUtils.getInstance().getString("user_id"));
        }

        //加入当前的渠道号
        jsonObjectMap.put("ditchValue", "jianzhi_version_vivo");
        AndroidNetworking.post(url)
                .addBodyParameter(jsonObjectMap)
                .addHeaders("Authorization", token)
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setTag(TAG)
                .setPriority(Priority.HIGH)
                .build()
                .getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
                    @Override
                    public void onResponse(Response response, JSONObject jsonObject) {
                        // Only the JSON reaches the caller; the response headers are discarded
                        // here.
                        jsonObjectRequestListener.onResponse(jsonObject);
                    }

                    @Override
                    public void onError(ANError anError) {
                        jsonObjectRequestListener.onError(anError);
                    }
                });
    }

    /**
     * Same steps as the full postForm, but the map goes as a JSON body at MEDIUM priority straight
     * to the caller's listener, and the full map, values included, is logged first.
     */
    public static void postJson(String url, Map<String, String> jsonObjectMap, String token, boolean gCode, final JSONObjectRequestListener jsonObjectRequestListener) {
        TAG++;
        if (jsonObjectMap == null) {
            jsonObjectMap = new HashMap<>();
        }
        if (gCode) {
            jsonObjectMap.put("userId", SPUtils.getInstance().getString("user_id"));
        }

        //加入当前的渠道号
        jsonObjectMap.put("ditchValue", "jianzhi_version_vivo");

        if (token == null) {
            token = SPUtils.getInstance().getString("access_token");
        }

        LogUtils.e(jsonObjectMap.toString());

        AndroidNetworking.post(url)
                .addApplicationJsonBody(jsonObjectMap)
                .addHeaders("Authorization", token)
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setContentType("application/json; charset=utf-8")
                .setTag(TAG)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(jsonObjectRequestListener);
    }

    //兼容array 借口集合
    public static void postArray(String url, ArrayList list, Map<String, Object> objectMap, JSONObjectRequestListener jsonObjectRequestListener) {
        // objectMap is written before anything else, so a null map throws NullPointerException
        // here. The list is the JSON body; a request has one body, so the map goes as query
        // parameters.
        TAG++;
        objectMap.put("userId", SPUtils.getInstance().getString("user_id"));
        // userId ends up in the query string next to any other map entries, not inside the JSON
        // list.
        AndroidNetworking.post(url)
                .addApplicationJsonBody(list)
                .addQueryParameter(objectMap)
                .addHeaders("Authorization", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setContentType("application/json; charset=utf-8")
                .setTag(TAG)
                .setPriority(Priority.MEDIUM).build()
                .getAsJSONObject(jsonObjectRequestListener);
    }


    /**
     * 构建 GET 请求并返回，由调用方发起
     */
    public static ANRequest get(String url, Map<String, String> map) {
        // The map is passed on without a null check. The user id goes in the query string as
        // user_id, spelled differently from the userId key the other helpers use, and no
        // ditchValue is added.
        TAG++;
       // Only builds the request; nothing is sent until the caller calls one of ANRequest's getAs
       // methods.
       return AndroidNetworking.get(url)
                .addQueryParameter(map)
                .addQueryParameter("user_id", SPUtils.getInstance().getString("user_id"))
                .addHeaders("x-api-key", SPUtils.getInstance().getString("access_token"))
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .setTag(TAG)
                .setPriority(Priority.MEDIUM).build();
    }


    /**
     * 构建表单 POST 请求并返回，由调用方发起
     */
    public static ANRequest postForm(String url, Map<String, String> map) {
        // A null map is replaced, userId is added to the form body, and the request is built at
        // HIGH priority. As with the get above, the caller must run it with a getAs method.
        TAG++;
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("userId", SPUtils.getInstance().getString("user_id"));
        return AndroidNetworking.post(url)
                .addBodyParameter(map)
                .addHeaders("cookie", SPUtils.getInstance().getString("session_id"))
                .addHeaders("Authorization", SPUtils.getInstance().getString("access_token"))
                .setTag(TAG)
                .setPriority(Priority.HIGH)
                .build();
    }
}
