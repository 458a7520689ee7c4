/*
 * SMS-code login screen. initView binds the phone and code fields, the agreement checkbox and the
 * buttons, and initListener wires them. The get-code button runs sendCode, which records the
 * number in phoneNumber, starts a one-minute ResendTimer on the button and asks LoginPresenter to
 * send an SMS. Commit then sends that number with the typed code to loginByCode. Presenter results
 * come back through showUser, which saves the account to SPUtils, closes the screen and posts
 * LOGIN_SUCCESS, and through showVersion; onDestroy cancels the timer.
 */
package com.brarotra.juejinren.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.common.util.helper.ImmersionBarHelper;
import app.login.presenter.LoginPresenter;
import app.login.view.VersionView;
import com.jakewharton.rxbinding2.view.RxView;
import app.device.DeviceIdUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.base.CommonWebActivity;
import com.brarotra.juejinren.login.model.LoginEvent;
import com.brarotra.juejinren.login.model.RegisterModel;
import com.brarotra.juejinren.login.model.RegisterVisit;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LoginCodeActivity extends BaseActivity implements VersionView {
    private LoginPresenter presenter;

    private QMUITopBar topBar;
    private EditText phoneEdit, codeEdit;
    private CheckBox ruleCheckBox;
    private TextView getCodeButton, commitButton, registerButton, forgetButton;

    /**
     * Written by sendCode; null until it runs.
     */
    public String phoneNumber;

    /**
     * 60 000 ms in 1 000 ms steps: a one-minute resend lock that updates the button label each
     * second.
     */
    private final ResendTimer codeTimer = new ResendTimer(60 * 1000, 1000);
    private TextView titleText;

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_code;
    }

    /**
     * The raw, untrimmed text is stored even when empty. An empty number stops here before the
     * timer starts, so no countdown runs without a request. The timer starts before the request is
     * issued, so the lock does not depend on the request's outcome.
     */
    private void sendCode() {
        phoneNumber = phoneEdit.getText().toString();
        if(TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }
        codeTimer.start();
        presenter.sendSmsCode(phoneNumber);
    }
    @Override
    public void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView() {
        initTopBar();
        // The presenter gets this activity as its view and reports back through showUser and
        // showVersion.
        presenter = new LoginPresenter(this);

        getCodeButton = findViewById(R.id.login_by_code_get_code);
        phoneEdit = findViewById(R.id.login_phone_et);
        registerButton = findViewById(R.id.login_code_register);
        forgetButton = findViewById(R.id.login_code_forget);
        ruleCheckBox = findViewById(R.id.register_rule);
        codeEdit = findViewById(R.id.login_code_et);
        commitButton = findViewById(R.id.login_commit);

        initAgreementText();
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper.applyDefaultStyle(immersionBar = ImmersionBar.with(this), false, R.color.transparent, true, 0.2f)
                .navigationBarWithKitkatEnable(false).init();
    }

    @Override
    public void initListener() {
        // Same 500 ms first-tap throttle as every button on this screen.
        RxView.clicks(commitButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(o -> {
            // The number the code was sent to wins over the field. If the user edits the phone
            // after requesting a code, the original number is still submitted; the field is read
            // only when no code was requested.
            String phone = phoneNumber;
            if(TextUtils.isEmpty(phone)) {
                phone = phoneEdit.getText().toString();
            }
            String code = codeEdit.getText().toString();
            // the device id is looked up but not sent with the request
            DeviceIdUtils.getDeviceId(getApplicationContext());
            // Only the agreement box and a non-empty code are checked, in that order, and only the
            // first failure is toasted.
            if (!ruleCheckBox.isChecked()) {
                ToastUtils.showShort(getString(R.string.please_input_right_read));
                return;
            }
            if(TextUtils.isEmpty(code)) {
                ToastUtils.showShort(getString(R.string.please_input_right_code_num));
                return;
            }
            // Keys phone and vcode go to loginByCode.
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("vcode", code);
            presenter.loginByCode(params);
        });

        RxView.clicks(getCodeButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                sendCode();
            }
        });

        RxView.clicks(registerButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(LoginCodeActivity.this, RegisterActivity.class));
            }
        });

        RxView.clicks(forgetButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(LoginCodeActivity.this, ForgetActivity.class));
            }
        });

        // The way to password login, mirroring that screen's link here: open it and close this one.
        RxView.clicks(findViewById(R.id.login_code_tv)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(o -> {
            startActivity(new Intent(LoginCodeActivity.this, LoginActivity.class));
            finish();
        });
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops further ticks from writing to getCodeButton after the screen is
        // gone.
        codeTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showUser(RegisterModel registerModel) {
        // Same keys as LoginActivity.showUser.
        SPUtils.getInstance().put("access_token", registerModel.getToken());
        SPUtils.getInstance().put("user_id", registerModel.getId());
        SPUtils.getInstance().put("phone", registerModel.getPhone());
        SPUtils.getInstance().put("name", registerModel.getNickName());
        SPUtils.getInstance().put("avatar", registerModel.getAvatar());
        SPUtils.getInstance().put("auth_status", registerModel.getAuthStatus());
        // Here the screen is finished before LOGIN_SUCCESS is posted; the account fields are saved
        // before either step.
        finish();
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGIN_SUCCESS));
    }

    @Override
    public void showVersion(RegisterVisit registerVisit) {
        // Saves the ditch and app ids and resets first_register_user_agree to false.
        SPUtils.getInstance().put("ditchId", registerVisit.getDitchId());
        SPUtils.getInstance().put("appId", registerVisit.getId());
        SPUtils.getInstance().put("first_register_user_agree", false);
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        // Unlike the password screen, this top bar shows the login_title string.
        topBar.setTitle(R.string.login_title);
        topBar.updateBottomSeparatorColor(ContextCompat.getColor(this, R.color.transparent));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initAgreementText() {
        // Same 22-character text and span ranges as the password screen: indices 9 to 14 hold the
        // bracketed user-agreement title and 16 to 21 the privacy-policy title.
        SpannableString agreement = new SpannableString("登录即代表您已同意《用户协议》和《隐私政策》");

        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonWebActivity.startWithUrl(LoginCodeActivity.this, "https://agreement.example/#/service", "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginCodeActivity.this, R.color.home_header));
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonWebActivity.startWithUrl(LoginCodeActivity.this, "https://agreement.example/#/privacy", "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginCodeActivity.this, R.color.home_header));
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the appended spans receive taps.
        ruleCheckBox.append(agreement);
        ruleCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks are turned off on every tick during the countdown. The label shows whole
            // seconds by integer division: for example, 42500 ms left gives 42 followed by the
            // resend suffix.
            getCodeButton.setClickable(false);
            getCodeButton.setText((millisUntilFinished / 1000) + "秒重新发送");
        }

        @Override
        public void onFinish() {
            // When the minute runs out, the button is clickable again and shows the plain resend
            // label.
            getCodeButton.setClickable(true);
            getCodeButton.setText("重新发送");
        }
    }

}
