/*
 * Shows HTML content fetched from a server in a WebView under a back-button top bar. start puts
 * the title and content url into the Intent, and initTitleBar copies them into fields. initView
 * configures the WebView, and initData then calls loadContent, which requests the url with the
 * user id. The JSON reply's result_data is parsed into NewUserBean, and its content is wrapped in
 * a minimal HTML page and rendered. loadContent reads url and writes into webView, so initTitleBar
 * and initView must have run before initData.
 */
package com.brarotra.juejinren.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.common.util.helper.ImmersionBarHelper;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.home.model.NewUserBean;
import com.brarotra.juejinren.network.NetHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserActivity extends BaseActivity {

    private String title;
    private String url;
    private QMUITopBar topBar;
    public WebView webView;

    /**
     * Sends a GET to the url extra with the stored user id. result_code 0 renders the content; any
     * other code toasts result_msg; a request failure toasts a network error.
     */
    private void loadContent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance().getString("user_id"));
        NetHelper.get(url, map, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json.getInt("result_code") == 0) {
                        String resultData = json.getString("result_data");
                        // result_data is itself a JSON string, so Gson parses it a second time
                        // into the bean.
                        NewUserBean bean = new Gson().fromJson(resultData, NewUserBean.class);
                        // The content is placed unchanged between body tags and loaded with a
                        // fixed base URL, so relative links and images in it resolve against that
                        // base. History url is null.
                        webView.loadDataWithBaseURL("http://media.example/","<!DOCTYPE html>\n" +
                                "<html>\n" +
                                "<body>"+bean.getContent()+"</body>\n" +
                                "</html>","text/html", "utf-8", null);

                    } else {
                        ToastUtils.showShort(json.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    // A reply missing result_code, result_data or result_msg ends here, so nothing
                    // is shown and no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                ToastUtils.showShort("网络异常");
            }
        });
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, NewUserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_user;
    }

    @Override
    public void initTitleBar() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadContent();
    }

    /**
     * Replaces the base immersion bar with a full-screen one that uses a transparent color, with
     * KitKat navigation bar handling turned off.
     */
    @Override
    public void initImmersionBar() {
        //全屏显示
        immersionBar = ImmersionBar.with(this);
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.transparent, true, 0.2F).navigationBarWithKitkatEnable(false).init();
    }

    @Override
    public void initView() {
        initTopBar();
        webView = findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled so scripts inside the fetched HTML can run and
        // keep state.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        // On API 21 and later, http resources may load inside https pages. Both branches use a
        // hardware layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Text zoom is fixed at 100 so the system font scale does not resize the content. Default
        // and minimum font sizes are set below.
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        // File access is allowed for the WebView, but file URLs may not reach other files or other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Single-column layout with wide viewport and overview mode off, so the page is laid out
        // at the view's own width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDefaultFontSize(16);
        webSettings.setMinimumFontSize(12);
        webSettings.setGeolocationEnabled(true);
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    /**
     * No listeners are needed; the only button, back, is wired in initTopBar.
     */
    @Override
    public void initListener() {

    }
}
