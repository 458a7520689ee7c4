/*
 * Lets a user reset their password using a phone number and a verification code. initListener
 * wires the clicks and text changes. The clear icons empty their fields, the eye icons switch
 * between masked and visible input, and the get-code button asks PasswordPresenter to send a code
 * and starts a 60-second countdown on itself. The commit button validates all four fields before
 * passing a parameter map to the presenter. The presenter calls back through the PasswordView
 * methods, and onPasswordUpdated shows a toast and closes the screen.
 */
package com.brarotra.juejinren.me.info;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.account.presenter.PasswordPresenter;
import app.account.view.PasswordView;
import com.jakewharton.rxbinding2.view.RxView;
import com.common.util.helper.ImmersionBarHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ChangePasswordActivity extends BaseActivity implements PasswordView {
    private QMUITopBar topBar;
    private TextView getCodeText;
    private TextView commitText;
    private ImageView phoneClearIcon;
    private ImageView codeClearIcon;
    private ImageView passwordClearIcon;
    private ImageView passwordToggleIcon;
    private ImageView confirmClearIcon;
    private ImageView confirmToggleIcon;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    /**
     * Phone number last taken from the phone field, by requestVerificationCode or by
     * submitPasswordChange when the field is non-empty. This value, not the field, is what gets
     * submitted, so it can outlive a later clearing of the field.
     */
    public String phone;
    /**
     * Both visibility flags start false, matching masked input, so the first toggle click reveals
     * the text.
     */
    public boolean passwordVisible;
    public boolean confirmPasswordVisible;
    private PasswordPresenter presenter;
    /**
     * Created in the constructor, before any views have been found. Its callbacks write to
     * getCodeText, so it may only be started once initView has run, as requestVerificationCode
     * does from a click.
     */
    private final CodeCountDownTimer countDownTimer;

    public ChangePasswordActivity() {
        // 60000 ms in total with a tick every 1000 ms, so the button counts down for about 60
        // seconds in whole-second steps.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        passwordVisible = false;
        confirmPasswordVisible = false;
    }

    /**
     * 获取布局ID
     *
     * @return 布局文件资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        initTopBar();
        // 初始化其他组件
        presenter = new PasswordPresenter(this);
        phoneEdit = findViewById(R.id.register_phone_et);
        codeEdit = findViewById(R.id.register_code_et);
        phoneClearIcon = findViewById(R.id.register_phone_cancel);
        codeClearIcon = findViewById(R.id.register_code_cancel);
        getCodeText = findViewById(R.id.register_get_code_tv);
        passwordEdit = findViewById(R.id.register_password_tv);
        passwordClearIcon = findViewById(R.id.register_password_cancel_img);
        passwordToggleIcon = findViewById(R.id.register_password_see_img);
        confirmPasswordEdit = findViewById(R.id.register_confirm_password_et);
        confirmClearIcon = findViewById(R.id.register_confirm_password_cancel);
        confirmToggleIcon = findViewById(R.id.register_confirm_password_see_img);
        commitText = findViewById(R.id.login_commit);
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
        // Every clickable view goes through the same RxView.clicks(...).throttleFirst(500 ms) chain before its action
        // runs.
        RxView.clicks(phoneClearIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> phoneEdit.getText().clear());

        RxView.clicks(codeClearIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> codeEdit.getText().clear());

        RxView.clicks(passwordClearIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> passwordEdit.getText().clear());

        RxView.clicks(confirmClearIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> confirmPasswordEdit.getText().clear());

        // While a countdown runs, onTick keeps this view unclickable, and throttling drops repeat
        // taps within 500 ms of the first, so a burst of taps sends one request.
        RxView.clicks(getCodeText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> requestVerificationCode());

        RxView.clicks(passwordToggleIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> togglePasswordVisibility());

        RxView.clicks(confirmToggleIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> toggleConfirmPasswordVisibility());

        RxView.clicks(commitText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> submitPasswordChange());

        // Each of the four watchers does the same for its own field: afterTextChanged shows the
        // clear icon while the field has text and hides it with GONE once the field is empty,
        // including right after a clear-icon click.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    phoneClearIcon.setVisibility(View.GONE);
                } else {
                    phoneClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    codeClearIcon.setVisibility(View.GONE);
                } else {
                    codeClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    passwordClearIcon.setVisibility(View.GONE);
                } else {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    confirmClearIcon.setVisibility(View.GONE);
                } else {
                    confirmClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initTopBar() {
        // 设置顶部栏
        topBar = findViewById(R.id.setting_title);
        // 设置顶部栏标题
        topBar.setTitle(R.string.change_title);
        // A transparent colour hides the bar's bottom separator line.
        topBar.updateBottomSeparatorColor(ContextCompat.getColor(this, R.color.transparent));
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
        // Applies the shared immersion style with the home_header colour; init() ends the chain
        // and applies the settings.
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.home_header, true, 0.2F).navigationBarWithKitkatEnable(false).init();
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

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancelled first so no pending tick or finish callback writes to getCodeText after the
        // activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Flips confirmPasswordVisible and applies the matching state: visible-password input with one
     * icon when true, masked password input with the other icon when false. TYPE_CLASS_TEXT is
     * kept in both cases so the field stays a text field.
     */
    private void toggleConfirmPasswordVisibility() {
        this.confirmPasswordVisible = !this.confirmPasswordVisible;
        if (this.confirmPasswordVisible) {
            confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            confirmToggleIcon.setImageResource(R.drawable.xianshi);
        } else {
            confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            confirmToggleIcon.setImageResource(R.drawable.yincang);
        }
    }

    /**
     * Same logic as toggleConfirmPasswordVisibility, applied to the first password field and its
     * icon and driven by passwordVisible.
     */
    private void togglePasswordVisibility() {
        this.passwordVisible = !this.passwordVisible;
        if (this.passwordVisible) {
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordToggleIcon.setImageResource(R.drawable.xianshi);
        } else {
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordToggleIcon.setImageResource(R.drawable.yincang);
        }
    }

    @Override
    public void showCodeSent(String code) {
    }

    @Override
    public void onCodeRequested() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onPasswordUpdated() {
        // Reached through the PasswordView callback; shows a short toast, then finishes this
        // activity.
        ToastUtils.showShort("修改密码成功 ");
        finish();
    }

    /**
     * Drives the get-code button during the wait; as an inner class it can reach getCodeText and
     * use the activity as the Context for colours.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Every tick disables the button, applies the bordered background and writes the remaining
         * whole seconds. For example, 42500 ms left gives 42500 / 1000 = 42 by integer division.
         */
        public void onTick(long millisUntilFinished) {
            getCodeText.setClickable(false);
            getCodeText.setBackgroundResource(R.drawable.corner_white_with_blue_border_round);
            getCodeText.setTextColor(ContextCompat.getColor(ChangePasswordActivity.this, R.color.text_color));
            getCodeText.setText((millisUntilFinished / 1000) + "秒重新发送");
        }

        /**
         * Makes the button clickable again and switches the label to the resend text.
         */
        public void onFinish() {
            getCodeText.setClickable(true);
            getCodeText.setText("重新发送");
            getCodeText.setTextColor(ContextCompat.getColor(ChangePasswordActivity.this, R.color.text_color));
        }
    }

    /**
     * Reads all four fields, then checks them in a fixed order: phone, code, password,
     * confirmation, then equality. The first failing check shows its toast and returns without
     * calling the presenter.
     */
    private void submitPasswordChange() {
        // 校验输入，通过后提交密码修改请求
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // An empty phone field does not overwrite this.phone. For example, if the user requests a
        // code with a number, clears the field and submits, the stored number is still sent.
        if (!TextUtils.isEmpty(phone)) {
            this.phone = phone;
        }

        if (TextUtils.isEmpty(this.phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showShort("请输入确认密码");
            return;
        }
        // The comparison is exact with no trimming, so a trailing space in only one field fails
        // the match.
        if (!password.equals(confirmPassword)) {
            ToastUtils.showShort("两次输入不一致");
            return;
        }

        // The request parameters are phone, password and vcode from the form, plus id read from
        // SPUtils under the key user_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", this.phone);
        map.put("password", password);
        map.put("vcode", code);
        map.put("id", SPUtils.getInstance().getString("user_id"));
        presenter.updatePassword(map);
    }

    /**
     * this.phone is overwritten even when the field is empty, so an empty attempt clears any
     * earlier number before the check rejects it. The countdown starts right after sendCode
     * returns, without waiting for any reply.
     */
    private void requestVerificationCode() {
        // 请求验证码并开始倒计时
        this.phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        presenter.sendCode(this.phone);
        countDownTimer.start();
    }
}
