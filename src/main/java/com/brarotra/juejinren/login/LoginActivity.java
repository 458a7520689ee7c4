/*
 * Password login screen. initView binds the phone and password fields, the agreement checkbox and
 * the navigation buttons, and builds the linked agreement label; initListener wires their clicks
 * and text changes. Tapping commit validates the input and hands a phone/password map to
 * LoginPresenter, which reports back through the VersionView callbacks. On showUser the returned
 * account fields are saved to SPUtils, a LOGIN_SUCCESS LoginEvent is posted and the screen closes.
 * Other links lead to registration, password recovery and the SMS-code login screen, which
 * replaces this one.
 */
package com.brarotra.juejinren.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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

public class LoginActivity extends BaseActivity implements VersionView {
    /**
     * Created in initView with this activity as its view; its results arrive through showUser and
     * showVersion.
     */
    private LoginPresenter presenter;

    private QMUITopBar topBar;
    private EditText phoneEdit, passwordEdit;
    private CheckBox ruleCheckBox;
    private ImageView phoneClear, passwordClear, passwordToggle;
    private TextView commitButton, registerButton, forgetButton, loginCodeButton;

    private final CodeTimer codeTimer = new CodeTimer(60 * 1000, 1000);
    /**
     * Whether the password is shown in clear text. It starts false, so the first toggle tap
     * reveals it, and only togglePassword flips it.
     */
    private boolean passwordVisible = false;

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView() {
        // initTopBar runs first, and the checkbox is bound before initAgreementText, which appends
        // to its label. initListener later relies on every field bound here.
        initTopBar();
        presenter = new LoginPresenter(this);

        ruleCheckBox = findViewById(R.id.register_rule);
        passwordToggle = findViewById(R.id.login_by_code_get_code);
        phoneEdit = findViewById(R.id.login_phone_et);
        phoneClear = findViewById(R.id.change_pwd_origin_pass_cancel);
        passwordEdit = findViewById(R.id.login_code_et);
        passwordClear = findViewById(R.id.password_pass_cancel);
        commitButton = findViewById(R.id.login_commit);
        registerButton = findViewById(R.id.login_register);
        forgetButton = findViewById(R.id.login_forget_tv);
        loginCodeButton = findViewById(R.id.login_code_tv);
        
        initAgreementText();
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        // The ImmersionBar is stored in the inherited immersionBar field as it is created, then
        // styled and applied by init().
        ImmersionBarHelper.applyDefaultStyle(immersionBar = ImmersionBar.with(this), false, R.color.transparent, true, 0.2f)
                .navigationBarWithKitkatEnable(false).init();
    }

    @Override
    public void initListener() {
        // throttleFirst passes only the first tap in each 500 ms window, so a quick double tap
        // sends one login request. The same guard is on every button below.
        RxView.clicks(commitButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(o -> {
            // The phone is trimmed, but the password is taken exactly as typed, so any spaces in
            // it are kept.
            String phone = phoneEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            // Checks run in a fixed order: agreement ticked, then password non-empty, then phone
            // non-empty. Only the first failure is toasted; for example, an unticked box with both
            // fields empty shows only the agreement message.
            if (!ruleCheckBox.isChecked()) {
                ToastUtils.showShort(getString(R.string.please_input_right_read));
                return;
            }
            if(TextUtils.isEmpty(password)) {
                ToastUtils.showShort(getString(R.string.please_input_right_code_num));
                return;
            }
            if(TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
                return;
            }
            // the device id is looked up but not sent with the request
            TextUtils.isEmpty(DeviceIdUtils.getDeviceId(getApplicationContext()));
            // The presenter receives exactly two keys, phone and password.
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("password", password);
            presenter.login(params);
        });

        RxView.clicks(phoneClear).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                phoneEdit.getText().clear();
            }
        });

        RxView.clicks(passwordToggle).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                togglePassword();
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is hidden while the field is empty and shown once it holds one
                // character. This includes the change made when the clear button empties the
                // field.
                if (editable.length() == 0) {
                    phoneClear.setVisibility(View.GONE);
                } else {
                    phoneClear.setVisibility(View.VISIBLE);
                }
            }
        });

        RxView.clicks(passwordClear).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                passwordEdit.getText().clear();
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    passwordClear.setVisibility(View.GONE);
                } else {

                    passwordClear.setVisibility(View.VISIBLE);
                }
            }
        });

        RxView.clicks(registerButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        RxView.clicks(forgetButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
            }
        });

        RxView.clicks(loginCodeButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Opening the code login and finishing this screen makes the two login screens
                // swap places instead of stacking; LoginCodeActivity does the same in reverse.
                startActivity(new Intent(LoginActivity.this, LoginCodeActivity.class));
                finish();
            }
        });
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showUser(RegisterModel registerModel) {
        // Same keys as LoginCodeActivity.showUser.
        SPUtils.getInstance().put("access_token", registerModel.getToken());
        SPUtils.getInstance().put("user_id", registerModel.getId());
        SPUtils.getInstance().put("phone", registerModel.getPhone());
        SPUtils.getInstance().put("name", registerModel.getNickName());
        SPUtils.getInstance().put("avatar", registerModel.getAvatar());
        SPUtils.getInstance().put("auth_status", registerModel.getAuthStatus());
        // The account fields are written before the event is posted, so subscribers that read
        // SPUtils on LOGIN_SUCCESS see the new token and user data.
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGIN_SUCCESS));
        finish();
    }

    @Override
    public void showVersion(RegisterVisit registerVisit) {
        // A null result stores nothing. Otherwise both ids are saved and first_register_user_agree
        // is reset to false.
        if (registerVisit != null) {
            SPUtils.getInstance().put("ditchId", registerVisit.getDitchId());
            SPUtils.getInstance().put("appId", registerVisit.getId());
            SPUtils.getInstance().put("first_register_user_agree", false);
        }
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        // A transparent separator hides the top bar's bottom line; the back button just closes the
        // screen.
        topBar.updateBottomSeparatorColor(ContextCompat.getColor(this, R.color.transparent));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initAgreementText() {
        // The sentence is 22 characters long. It holds a 9-character lead-in, the bracketed
        // user-agreement title at indices 9 to 14, a connector at 15, and the bracketed
        // privacy-policy title at 16 to 21. The span ranges below depend on these positions, so
        // editing the text means recomputing them.
        SpannableString agreement = new SpannableString("登录即代表您已同意《用户协议》和《隐私政策》");
        
        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the service terms in CommonWebActivity with an empty second argument.
                CommonWebActivity.startWithUrl(LoginActivity.this, "https://agreement.example/#/service", "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Both links are drawn in the home_header colour without the default underline.
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.home_header));
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonWebActivity.startWithUrl(LoginActivity.this, "https://agreement.example/#/privacy", "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.home_header));
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // The spans are appended after whatever label the checkbox already has. The
        // LinkMovementMethod is needed for taps on them to reach the ClickableSpans.
        ruleCheckBox.append(agreement);
        ruleCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void togglePassword() {
        passwordVisible = !passwordVisible;
        // Visible mode uses TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and the xianshi icon; hidden mode
        // uses TYPE_TEXT_VARIATION_PASSWORD and the yincang icon.
        if (passwordVisible) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordToggle.setImageResource(R.drawable.xianshi);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordToggle.setImageResource(R.drawable.yincang);
        }
    }

    public class CodeTimer extends CountDownTimer {
        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    }

}
