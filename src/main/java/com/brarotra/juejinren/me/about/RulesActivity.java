/*
 * Lists two rules entries and opens a web page in CommonWebActivity when either is tapped; the two
 * URLs differ only in their hash route, one ending in service and one in privacy. initView assigns
 * the two row layouts and builds the top bar with a back button. initListener then binds throttled
 * click streams to those rows, so it depends on initView having run first.
 */
package com.brarotra.juejinren.me.about;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.common.util.helper.ImmersionBarHelper;

import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.base.CommonWebActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RulesActivity extends BaseActivity {
    private QMUITopBar topBar;
    private LinearLayout userRulesLayout;
    private LinearLayout govRulesLayout;

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rules;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initListener() {
        // throttleFirst(500 ms) acts on the first tap and drops the rest in that half-second, so a
        // quick double tap opens one web page instead of two stacked ones.
        RxView.clicks(userRulesLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Both rows use the same base URL with a different hash route, and the
                        // third argument is passed as an empty string.
                        CommonWebActivity.startWithUrl(RulesActivity.this,
                                "https://service.example/#/service", "");
                    }
                });

        RxView.clicks(govRulesLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        CommonWebActivity.startWithUrl(RulesActivity.this,
                                "https://service.example/#/privacy", "");
                    }
                });
    }

    private void initTopBar () {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.rules);

        // addLeftBackImageButton returns the button view, which then gets a listener that finishes
        // this activity.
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

        userRulesLayout = findViewById(R.id.rules_user);
        govRulesLayout = findViewById(R.id.rules_gov);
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
        // immersionBar is inherited rather than declared here; the transparent colour matches the
        // other about screens except FollowUsActivity, which uses home_header.
        immersionBar = ImmersionBar.with(this);
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.transparent, true, 0.2f)
                .navigationBarWithKitkatEnable(false).init();
    }
}
