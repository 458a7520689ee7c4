/*
 * Shows the user's nickname and phone number read through SPUtils, and opens two follow-up screens
 * from this one. Tapping the nickname starts ChangeNicknamActivity for a result with request code
 * 100, and onActivityResult puts the returned nickname into its label. Tapping the password row
 * starts ChangePasswordActivity without expecting a result. Both clicks go through a 500 ms
 * throttleFirst, so a quick double tap opens one screen.
 */
package com.brarotra.juejinren.me.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.view.RxView;
import com.common.util.helper.ImmersionBarHelper;

import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.concurrent.TimeUnit;

public class PersonalInformationActivity extends BaseActivity {
    private QMUITopBar topBar;
    private TextView nicknameText;
    private TextView phoneText;
    private LinearLayout changePasswordLayout;

    /**
     * 获取布局ID
     *
     * @return 布局文件资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        initTopBar();
        // 初始化其他组件
        nicknameText = findViewById(R.id.info_nickname_tv);
        phoneText = findViewById(R.id.info_phone_tv);
        // Read once here, under the keys name and phone. After this, only the nickname label
        // changes, through onActivityResult; the phone label keeps the value read here.
        String nickname = SPUtils.getInstance().getString("name");
        String phone = SPUtils.getInstance().getString("phone");
        nicknameText.setText(nickname);
        phoneText.setText(phone);
        changePasswordLayout = findViewById(R.id.info_change_password_ll);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * 初始化事件监听器
     */
    @Override
    public void initListener() {
        RxView.clicks(nicknameText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    Intent intent = new Intent(PersonalInformationActivity.this, ChangeNicknamActivity.class);
                    // Request code 100 is sent, but onActivityResult does not look at it.
                    startActivityForResult(intent, 100);
                });
        RxView.clicks(changePasswordLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> startChangePasswordActivity());
    }

    private void initTopBar() {
        // 设置顶部栏
        topBar = findViewById(R.id.setting_title);
        // The top bar is made visible explicitly before its title and back button are set.
        topBar.setVisibility(View.VISIBLE);
        // 设置顶部栏标题
        topBar.setTitle(R.string.info_title);
        // 设置返回按钮点击事件
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.transparent, true, 0.2F).navigationBarWithKitkatEnable(false).init();
    }

    /**
     * 是否需要显示加载页面
     *
     * @return 是否需要显示加载页面的标志
     */
    @Override
    public boolean needLoadService() {
        return false;
    }

    /**
     * 是否需要显示沉浸式状态栏
     *
     * @return 是否需要显示沉浸式状态栏的标志
     */
    @Override
    public boolean needImmersionBar() {
        // 是否需要显示沉浸式状态栏
        return true;
    }

    /**
     * 当startActivityForResult启动的activity回调结果的时候会走这个方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 101 is tested, not requestCode, so any activity started for a result
        // that returns 101 updates the nickname from its nickName extra.
        if (resultCode == 101) {
            String nickName = data.getStringExtra("nickName");
            nicknameText.setText(nickName);
        }
    }

    /**
     * Started without a result; ChangePasswordActivity finishes itself after onPasswordUpdated.
     */
    private void startChangePasswordActivity() {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean translucentFull() {
        return true;
    }
}
