/*
 * Drives a phone-number registration screen: the user enters a number, requests an SMS code, types
 * a password twice, ticks the agreement box and submits. initListener wires clicks and text
 * changes to views that initView looks up, so those lookups must already have run. Requesting a
 * code starts a 60-second countdown on the resend button. Submitting checks the inputs locally
 * before handing a map to RegisterPresenter. Results return through the AuthView overrides: a
 * returned user has its token and profile written to SPUtils, a login event goes out on the
 * default EventBus and the screen closes.
 */
package com.brarotra.juejinren.login;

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

import app.login.presenter.RegisterPresenter;
import app.login.view.AuthView;

import com.jakewharton.rxbinding2.view.RxView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.base.CommonWebActivity;
import com.brarotra.juejinren.login.model.LoginEvent;
import com.brarotra.juejinren.login.model.RegisterModel;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity implements AuthView {

    private QMUITopBar topBar;
    private CheckBox ruleCheckBox;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeTv;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView commitTv;
    /**
     * One timer instance for the whole screen: 60,000 ms in total with a tick each 1,000 ms,
     * driving the label and clickability of the code button.
     */
    private final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(60000, 1000);
    /**
     * Number shared between code request and submission; sendVerifyCode always overwrites it,
     * submitRegister only when the field is non-empty.
     */
    public String phone;

    private RegisterPresenter presenter;
    private ImageView phoneCancelImg;
    private ImageView codeCancelImg;
    private ImageView passwordCancelImg;
    private ImageView confirmCancelImg;
    private ImageView passwordSeeImg;
    private ImageView confirmSeeImg;
    /**
     * Current visibility of the password field; togglePasswordVisibility flips it and then picks
     * the input type from the new value. isEye2 does the same for the confirmation field.
     */
    public boolean isEye = false; //默认隐藏密码
    public boolean isEye2 = false; //默认隐藏密码

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The presenter is given this activity as its AuthView; the show* overrides below
        // implement that interface.
        presenter = new RegisterPresenter(this);
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        // Transparent status bar with dark icons; fitsSystemWindows keeps the layout from drawing
        // under the bar.
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showAuthResult(String result) {
        ToastUtils.showShort(result);
    }

    /**
     * Each click stream passes through throttleFirst(500 ms), so only the first tap in each
     * half-second window acts; a quick double tap on submit sends one register request, not two.
     * Every listener dereferences views assigned in initView.
     */
    @Override
    public void initListener() {
        RxView.clicks(phoneCancelImg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                phoneEdit.getText().clear();
            }
        });

        RxView.clicks(codeCancelImg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                codeEdit.getText().clear();

            }
        });
        RxView.clicks(passwordCancelImg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                passwordEdit.getText().clear();
            }
        });
        RxView.clicks(confirmCancelImg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                confirmPasswordEdit.getText().clear();
            }
        });
        RxView.clicks(getCodeTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                sendVerifyCode();
            }
        });
        RxView.clicks(passwordSeeImg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                togglePasswordVisibility();
            }
        });
        RxView.clicks(confirmSeeImg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                toggleConfirmVisibility();
            }
        });
        RxView.clicks(commitTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                submitRegister();
            }
        });
        // The four watchers share one rule: the clear icon beside a field is GONE while the field
        // is empty and VISIBLE otherwise. It is re-evaluated after every edit, including the
        // clear() done by the icon itself, which hides it again.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    phoneCancelImg.setVisibility(View.GONE);
                } else {
                    phoneCancelImg.setVisibility(View.VISIBLE);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    codeCancelImg.setVisibility(View.GONE);
                } else {
                    codeCancelImg.setVisibility(View.VISIBLE);
                }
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
                    passwordCancelImg.setVisibility(View.GONE);
                } else {
                    passwordCancelImg.setVisibility(View.VISIBLE);
                }
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    confirmCancelImg.setVisibility(View.GONE);
                } else {
                    confirmCancelImg.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: phone, code,
     * password, confirmation, agreement box, then password equality. Only when all of them pass is
     * the body built with the keys phone, password and vcode and handed to the presenter.
     */
    private void submitRegister() {
        String tempPhone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirm = confirmPasswordEdit.getText().toString();

        // An empty field leaves phone as it was. For example, after requesting a code for one
        // number and then erasing the field, the earlier number is still submitted.
        if (!TextUtils.isEmpty(tempPhone)) {
            phone = tempPhone;
        }
        if (TextUtils.isEmpty(phone)) {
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
        if (TextUtils.isEmpty(confirm)) {
            ToastUtils.showShort("请输入确认密码");
            return;
        }
        // Checked after the text fields, so the agreement prompt appears only once all four fields
        // are filled.
        if (!this.ruleCheckBox.isChecked()) {
            ToastUtils.showShort(getString(R.string.please_input_right_read));
            return;
        }

        // Compared exactly with equals, so a trailing space makes the two differ; no length or
        // format rule is applied here.
        if (!password.equals(confirm)) {
            ToastUtils.showShort("两次输入不一致");
        } else {
            HashMap<String, String> body = new HashMap<>();
            body.put("phone", phone);
            body.put("password", password);
            body.put("vcode", code);
            presenter.register(body);
        }
    }

    /**
     * Overwrites phone with the field content even when it is empty, then either prompts for a
     * number or asks the presenter to send the code. The countdown starts at once, without waiting
     * for the outcome of the request.
     */
    private void sendVerifyCode() {
        phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else {
            presenter.sendSmsCode(phone);
            countDownTimer.start();

        }
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancelled before teardown so that no later tick or finish callback touches getCodeTv on
        // a destroyed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public void initView() {
        initTopBar();
        ruleCheckBox = findViewById(R.id.register_rule);
        phoneEdit = findViewById(R.id.register_phone_et);
        codeEdit = findViewById(R.id.register_code_et);
        phoneCancelImg = findViewById(R.id.register_phone_cancel);
        codeCancelImg = findViewById(R.id.register_code_cancel);
        getCodeTv = findViewById(R.id.register_get_code_tv);
        passwordEdit = findViewById(R.id.register_password_tv);
        passwordCancelImg = findViewById(R.id.register_password_cancel_img);
        passwordSeeImg = findViewById(R.id.register_password_see_img);
        confirmPasswordEdit = findViewById(R.id.register_confirm_password_et);
        confirmCancelImg = findViewById(R.id.register_confirm_password_cancel);
        confirmSeeImg = findViewById(R.id.register_confirm_password_see_img);
        commitTv = findViewById(R.id.login_commit);
        // Must follow the ruleCheckBox lookup above, because the agreement text is appended to
        // that checkbox.
        initAgreementText();
    }

    private void initTopBar() {

        topBar = findViewById(R.id.setting_title);
        topBar.setTitle(R.string.register_title);
        topBar.updateBottomSeparatorColor(ContextCompat.getColor(this, R.color.transparent));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initAgreementText() {
        // The span offsets index this 22-character string: 9 to 15 covers the first bracketed
        // title (characters 9 through 14), and 16 to 22 covers the second (16 through 21).
        // Rewording the sentence means recomputing both pairs.
        SpannableString ss = new SpannableString("登录即代表您已同意《用户协议》和《隐私政策》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonWebActivity.startWithUrl(RegisterActivity.this,
                        "https://app.example/#/service", "");
            }

            // Colors the link and drops the default underline; runs whenever the span's text is
            // drawn.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {//设置文字颜色
                ds.setColor(ContextCompat.getColor(RegisterActivity.this,
                        R.color.home_header));
                // 去掉下划线
                ds.setUnderlineText(false);
            }


        };

        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not absorbed into
        // the link.
        ss.setSpan(clickableSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonWebActivity.startWithUrl(RegisterActivity.this,
                        "https://app.example/#/privacy", "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(RegisterActivity.this,
                        R.color.home_header));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan1, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text the checkbox already has, and the span offsets stay relative to
        // the appended string. LinkMovementMethod is what makes the ClickableSpans respond to
        // taps; without it the links would only be colored.
        ruleCheckBox.append(ss);
        ruleCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Both this callback and showAuthSuccess only close the screen.
     */
    @Override
    public void showAuthForm() {
        finish();
    }

    /**
     * Switching between the visible-password and password variations shows or masks the text. The
     * icon changes with it, so the icon always reflects the current state.
     */
    private void toggleConfirmVisibility() {
        isEye2 = !isEye2;
        if (isEye2) {
            confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmSeeImg.setImageResource(R.drawable.xianshi);
        } else {

            confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmSeeImg.setImageResource(R.drawable.yincang);
        }
    }

    private void togglePasswordVisibility() {
        isEye = !isEye;
        if (isEye) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordSeeImg.setImageResource(R.drawable.xianshi);
        } else {

            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordSeeImg.setImageResource(R.drawable.yincang);
        }
    }

    @Override
    public void showAuthSuccess() {
        finish();
    }

    /**
     * Saves the returned session under fixed keys in the default SPUtils store before posting
     * LOGIN_SUCCESS. Subscribers that read those keys while handling the event therefore see the
     * new values; the activity then closes.
     */
    @Override
    public void showAuthUser(RegisterModel model) {
        SPUtils.getInstance().put("access_token", model.getToken());
        SPUtils.getInstance().put("user_id", model.getId());
        SPUtils.getInstance().put("phone", model.getPhone());
        SPUtils.getInstance().put("name", model.getNickName());
        SPUtils.getInstance().put("avatar", model.getAvatar());
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGIN_SUCCESS));
        finish();
    }

    /**
     * Inner, non-static class so it can reach getCodeTv and use the activity as a Context for
     * colors.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Locks the button on every tick, so a tap during the countdown cannot request another
            // code.
            getCodeTv.setClickable(false);
            getCodeTv.setBackgroundResource(R.drawable.corner_white_with_blue_border_round);
            getCodeTv.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.text_color));
            // The remaining milliseconds are truncated to whole seconds; for example, l = 42,700
            // shows 42.
            getCodeTv.setText((l / 1000) + "秒重新发送");
        }

        @Override
        public void onFinish() {
            // Makes the button tappable again with a resend label, which ends the lockout started
            // by sendVerifyCode.
            getCodeTv.setClickable(true);
            getCodeTv.setText("重新发送");
            getCodeTv.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.text_color));
        }
    }

}
