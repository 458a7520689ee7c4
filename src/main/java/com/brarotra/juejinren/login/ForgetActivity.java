/*
 * Runs the password-reset form. initView binds the form's views and creates the presenter,
 * initListener wires throttled clicks and text watchers, and the presenter's success callback
 * closes the screen. Sending a code starts a 60-second countdown on the code button before the
 * request goes out. Submitting checks each field locally, so the presenter only gets a complete
 * and matching phone, code and password. Two booleans track password visibility per field, and the
 * toggle icons flip them. onDestroy cancels the countdown so its callbacks stop changing views of
 * a finished screen.
 */
package com.brarotra.juejinren.login;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import app.login.presenter.ResetPasswordPresenter;
import app.login.view.RegisterView;
import com.jakewharton.rxbinding2.view.RxView;
import com.common.util.helper.ImmersionBarHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.login.model.RegisterModel;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Resets a forgotten password: the user proves the phone number with an SMS code and sets a new
 * password through ResetPasswordPresenter.
 */
public class ForgetActivity extends BaseActivity implements RegisterView {
    private QMUITopBar topBar;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private ImageView phoneClearIcon;
    private ImageView codeClearIcon;
    private ImageView passwordClearIcon;
    private ImageView passwordToggleIcon;
    private ImageView confirmClearIcon;
    private ImageView confirmToggleIcon;
    private TextView getCodeText;
    private TextView commitText;
    /**
     * Both start false, so the first tap on a toggle reveals that field's text.
     */
    private boolean passwordVisible;
    private boolean confirmPasswordVisible;
    private ResetPasswordPresenter presenter;
    /**
     * Runs for 60000 ms with a tick every 1000 ms, so the label counts down whole seconds from
     * about 60 to 1.
     */
    private final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(60000, 1000);

    @Override
    public int getLayoutId() {
        // Same form as the change-password screen: phone, code, new password and confirmation.
        return R.layout.activity_change_password;
    }

    @Override
    public void initView() {
        initTopBar();
        // The presenter answers through this activity's RegisterView callbacks, such as
        // showProfile.
        presenter = new ResetPasswordPresenter(this);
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

    @Override
    public void initListener() {
        // throttleFirst drops any further taps within 500 ms of the first, so a double tap sends
        // one code request.
        RxView.clicks(getCodeText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> requestVerificationCode());

        // The same throttle on submit keeps a double tap from sending the reset twice.
        RxView.clicks(commitText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> submitReset());

        RxView.clicks(passwordToggleIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    passwordVisible = !passwordVisible;
                    showPassword(passwordEdit, passwordToggleIcon, passwordVisible);
                });

        RxView.clicks(confirmToggleIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    confirmPasswordVisible = !confirmPasswordVisible;
                    showPassword(confirmPasswordEdit, confirmToggleIcon, confirmPasswordVisible);
                });

        bindClearIcon(phoneEdit, phoneClearIcon);
        bindClearIcon(codeEdit, codeClearIcon);
        bindClearIcon(passwordEdit, passwordClearIcon);
        bindClearIcon(confirmPasswordEdit, confirmClearIcon);
    }

    /**
     * The icon clears its field, and shows only while the field has text.
     */
    private void bindClearIcon(final EditText edit, final ImageView clearIcon) {
        // Clearing the text fires afterTextChanged below, which then hides this icon.
        RxView.clicks(clearIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> edit.getText().clear());

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clears done in code, so the icon always matches
                // whether the field is empty.
                clearIcon.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The visible-password variation shows plain text and the password variation masks it; the
     * icon image is swapped to match.
     */
    private void showPassword(EditText edit, ImageView toggleIcon, boolean visible) {
        if (visible) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            toggleIcon.setImageResource(R.drawable.xianshi);
        } else {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleIcon.setImageResource(R.drawable.yincang);
        }
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.forget_title);
        // The back arrow finishes the screen, and onDestroy then cancels any running countdown.
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestVerificationCode() {
        // Only emptiness is checked here; any non-empty text goes to the server as the phone
        // number.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }
        // The countdown starts before the request is sent, so the button stays blocked for the
        // full minute even when sending fails.
        countDownTimer.start();
        presenter.sendSmsCode(phone);
    }

    private void submitReset() {
        // Phone and code are trimmed, but the passwords are compared and sent exactly as typed, so
        // spaces count.
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showShort("请输入确认密码");
            return;
        }
        // Matching is exact and case-sensitive: "abc " and "abc" are treated as different.
        if (!password.equals(confirmPassword)) {
            ToastUtils.showShort("两次输入不一致");
            return;
        }

        // The confirmation stays local; only phone, vcode and password go to modifyPassword.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("vcode", code);
        params.put("password", password);
        presenter.modifyPassword(params);
    }

    @Override
    public void showProfile(RegisterModel data) {
        // The password is changed; the user signs in again with it on the login screen.
        ToastUtils.showShort("密码重置成功，请重新登录");
        // Finishing returns to the previous screen, and onDestroy then stops the timer.
        finish();
    }

    /**
     * Left empty, so a hideLoading call changes nothing on this screen.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroy() {
        // Cancelling first means no tick or finish callback edits getCodeText after the screen is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean needLoadService() {
        return false;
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
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.home_header, true, 0.2F).navigationBarWithKitkatEnable(false).init();
    }

    /**
     * An inner class, so it can reach getCodeText; it holds the activity until it finishes or is
     * cancelled.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeText.setClickable(false);
            getCodeText.setText((millisUntilFinished / 1000) + "秒重新发送");
        }

        @Override
        public void onFinish() {
            getCodeText.setClickable(true);
            getCodeText.setText("重新发送");
        }
    }
}
