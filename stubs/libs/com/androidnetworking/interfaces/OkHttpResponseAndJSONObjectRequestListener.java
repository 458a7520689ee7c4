// Stand-in for Fast Android Networking's OkHttpResponseAndJSONObjectRequestListener: the OkHttp response with its parsed JSON, or the error.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

import org.json.JSONObject;

public interface OkHttpResponseAndJSONObjectRequestListener {

    void onResponse(Response okHttpResponse, JSONObject response);

    void onError(ANError anError);
}
