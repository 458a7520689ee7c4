/*
 * First step of account cancellation: shows the stored phone number in masked form in two text
 * views. When the commit button is pressed, it opens LogoutPhoneConfirmActivity and finishes
 * itself. The number comes from the "phone" preference in SPUtils, and this screen makes no
 * network call.
 */
package com.brarotra.juejinren.me.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.util.helper.ImmersionBarHelper;

import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LogoutConfirmActivity extends BaseActivity {
    private QMUITopBar topBar;

    private TextView phoneText;
    private TextView phoneText1;
    private TextView commitButton;

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout_connfirm;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initListener() {
        // commitButton is assigned in initView, so this must run after initView or RxView.clicks
        // receives null; throttleFirst drops further clicks within 500 ms of the first, so a
        // double tap opens one confirmation screen, not two.
        RxView.clicks(commitButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = new Intent(LogoutConfirmActivity.this,
                                LogoutPhoneConfirmActivity.class);
                        startActivity(intent);
                        // Finishing right after startActivity removes this screen from the back
                        // stack, so backing out of the next screen returns past it.
                        finish();
                    }
                });
    }

    private void initTopBar () {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.logout_confirm);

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

        // The masking below needs a stored value of at least 7 characters; a shorter or empty
        // number makes substring throw StringIndexOutOfBoundsException.
        String phone = SPUtils.getInstance().getString("phone");

        // Keeps indices 0-2 and 7 onward and puts four asterisks in between, e.g. "13812345678"
        // becomes "138****5678".
        String phoneDisplay = phone.substring(0, 3);
        phoneDisplay += "****";
        phoneDisplay += phone.substring(7);

        phoneText = findViewById(R.id.logout_confirm_phone);
        phoneText1 = findViewById(R.id.logout_confirm_phone1);
        // Both views get the same sentence, with the masked number inserted at %s.
        phoneText.setText(String.format("将%s所绑定的账号注销", phoneDisplay));
        phoneText1.setText(String.format("将%s所绑定的账号注销", phoneDisplay));

        commitButton = findViewById(R.id.login_commit);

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
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.transparent, true, 0.2f)
                .navigationBarWithKitkatEnable(false).init();
    }
}
