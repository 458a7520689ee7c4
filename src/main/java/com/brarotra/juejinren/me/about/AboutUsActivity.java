/*
 * Builds the about screen. initView sets up the top bar and finds the content text and the two
 * rows, initListener wires the row taps, and initData fetches the about-us text. The reply is
 * parsed with Gson and shown as HTML in the content view. A failure only shows a toast and leaves
 * the text as the layout had it. needLoadService returns false, and the bars are styled in
 * initImmersionBar.
 */
package com.brarotra.juejinren.me.about;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.util.helper.ImmersionBarHelper;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.ToastUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.home.model.NewUserBean;
import com.brarotra.juejinren.network.NetHelper;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * About screen: shows the about-us text from the server, and opens the rules and the account
 * cancellation screens.
 */
public class AboutUsActivity extends BaseActivity {
    private QMUITopBar topBar;
    private TextView contentText;
    private LinearLayout rulesLayout;
    private LinearLayout logoutLayout;

    /**
     * result_data holds the about-us item; its content is HTML.
     */
    private void loadAboutUs() {
        // This endpoint needs no parameters; an empty map is passed because NetHelper.get takes
        // one.
        HashMap<String, String> params = new HashMap<>();
        NetHelper.get("https://api.example/api/aboutUs/get", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing result_code throws JSONException, which is caught below with no
                    // toast.
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        NewUserBean bean = new Gson().fromJson(data, NewUserBean.class);
                        // Guards against a null result_data or a bean without content; in either
                        // case the text is left unchanged.
                        if (bean != null && bean.getContent() != null) {
                            // The one-argument fromHtml turns tags into styled text; links in it
                            // are not clickable, since no movement method is set on the view.
                            contentText.setText(Html.fromHtml(bean.getContent()));
                        }
                    } else {
                        ToastUtils.showShort(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                // Every request failure shows the same generic text; any error body from the
                // server is ignored here.
                ToastUtils.showShort("网络异常");
            }
        });
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The reply is written to contentText, so initView must have set that field before a
        // response can arrive.
        super.initData(savedInstanceState);

        loadAboutUs();
    }

    @Override
    public void initListener() {
        // Both rows accept one tap per 500 ms, so a double tap opens one screen.
        RxView.clicks(rulesLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startActivity(new Intent(AboutUsActivity.this, RulesActivity.class));
                    }
                });

        RxView.clicks(logoutLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Cancellation works on the logged-in account (its stored phone), so it
                        // needs a login first.
                        if (checkLogin()) {
                            startActivity(new Intent(AboutUsActivity.this, LogoutConfirmActivity.class));
                        }
                    }
                });
    }

    private void initTopBar () {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.about);

        // addLeftBackImageButton returns the button view, and a tap on it finishes the screen.
        View customView = topBar.addLeftBackImageButton();
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        initTopBar();

        contentText = findViewById(R.id.about_us_content);
        rulesLayout = findViewById(R.id.about_us_rules);
        logoutLayout = findViewById(R.id.about_us_logout);
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public void initImmersionBar () {
        immersionBar = ImmersionBar.with(this);
        // Uses a transparent status bar colour, where ForgetActivity uses its header colour.
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.transparent, true, 0.2f)
                .navigationBarWithKitkatEnable(false).init();
    }
}
