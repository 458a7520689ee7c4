/*
 * Second, verified step of account cancellation: the user enters a phone number, requests an SMS
 * code and confirms in a dialog, after which the number and code are posted as a status update for
 * the stored user id. A successful reply empties the stored login preferences, posts a
 * LOGOUT_SUCCESS LoginEvent on the default EventBus and closes the screen. The phone field carries
 * the number from the code request to the confirmation. ResendTimer makes the get-code button
 * unclickable for sixty seconds after each request. Views are looked up in initView and wired in
 * initListener, which relies on them already being assigned.
 */
package com.brarotra.juejinren.me.about;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.common.util.helper.ImmersionBarHelper;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.login.model.LoginEvent;
import com.brarotra.juejinren.network.NetHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutPhoneConfirmActivity extends BaseActivity {
    private QMUITopBar topBar;
    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageView phoneClear;
    private ImageView codeClear;
    private TextView getCodeButton;
    private TextView commitButton;

    /**
     * 6000 * 10 ms is 60,000 ms, a 60-second lockout ticking once per second; the one instance is
     * created with the activity and reused by every start() call.
     */
    private ResendTimer resendTimer = new ResendTimer(6000 * 10, 1000);
    /**
     * Set when a code is requested and reused at confirm. The edit text is only read at confirm
     * while this is still empty, so a number edited after requesting a code is not what gets
     * submitted.
     */
    public String phone;

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout_connfirm_phone;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initListener() {
        // All four click streams use throttleFirst(500 ms), so only the first click in each
        // half-second window is acted on, and a quick double tap on get-code sends one request.
        RxView.clicks(phoneClear)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        phoneEdit.getText().clear();
                    }
                });
        RxView.clicks(codeClear)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        codeEdit.getText().clear();
                    }
                });

        RxView.clicks(getCodeButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        requestSmsCode();
                    }
                });

        RxView.clicks(commitButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        confirmLogout();
                    }
                });

        // The clear icon follows the field's contents: it is hidden once the text becomes empty
        // and shown as soon as there is any character; the code field below keeps the same rule.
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
                    phoneClear.setVisibility(View.GONE);
                } else {
                    phoneClear.setVisibility(View.VISIBLE);
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    codeClear.setVisibility(View.GONE);
                } else {
                    codeClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An inner, non-static class, so its callbacks can reach getCodeButton and use the enclosing
     * activity as the Context for colour lookups.
     */
    public class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clickability comes back only when the countdown ends, and the label turns into a
            // resend prompt.
            getCodeButton.setClickable(true);
            getCodeButton.setText("重新发送");
            getCodeButton.setTextColor(
                    ContextCompat.getColor(LogoutPhoneConfirmActivity.this, R.color.text_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // While ticking, the button cannot be clicked by the user, which keeps requestSmsCode
            // from restarting a running countdown.
            getCodeButton.setClickable(false);
            getCodeButton.setBackgroundResource(R.drawable.corner_white_with_blue_border_round);
            getCodeButton.setTextColor(
                    ContextCompat.getColor(LogoutPhoneConfirmActivity.this, R.color.text_color));
            // Integer division drops the fraction, e.g. 45,300 ms remaining shows 45 before the
            // seconds suffix.
            getCodeButton.setText(millisUntilFinished / 1000 + "秒重新发送");
        }
    }

    private void requestSmsCode() {
        // phone is overwritten on every request, even with an empty entry, so an empty entry
        // clears an earlier number and confirmation then falls back to the edit text.
        phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Only a non-zero result_code produces feedback, in the form of the server's result_msg;
        // success is silent and a JSONException is only printed.
        NetHelper.postForm("https://service.example/api/sms/get_code", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int resultCode = response.getInt("result_code");
                    if (resultCode != 0) {
                        ToastUtils.showShort(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                ToastUtils.showShort("网络异常");
            }
        });

        // The countdown starts as soon as the request is queued, without waiting for the response,
        // so it also runs when the request fails; only an empty number skips it.
        resendTimer.start();
    }

    private void initTopBar () {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.logout_confirm_phone);

        View customView = topBar.addLeftBackImageButton();
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void confirmLogout () {
        // checkLogin() comes from BaseActivity; when it returns false, nothing else happens and no
        // dialog is shown.
        if (!checkLogin()) {
            return;
        }

        showConfirmDialog("是否要注销？", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // Inputs are read inside the dialog listener, so the values checked and sent are
                // the ones present when the user confirms, not when commit was pressed.
                String code = codeEdit.getText().toString();
                String number = phone;
                if (TextUtils.isEmpty(number)) {
                    number = phoneEdit.getText().toString();
                }

                // The number is checked before the code, so with both empty only the phone prompt
                // appears.
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }

                HashMap<String, String> jsonMap = new HashMap<>();
                // Request fields: status is the fixed string "2", id is the stored user_id
                // preference, and the phone number and the entered code (under vcode) are added.
                jsonMap.put("status", "2");
                jsonMap.put("id", SPUtils.getInstance().getString("user_id"));
                jsonMap.put("phone", number);
                jsonMap.put("vcode", code);

                NetHelper.postJson("https://service.example/api/userInfo/update", jsonMap, new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int resultCode = response.getInt("result_code");
                            if (resultCode == 0) {
                                String data = response.getString("result_data");
                                ToastUtils.showShort("注销成功");

                                // The keys are cleared by storing empty strings rather than
                                // removing them, so later reads of these preferences return "".
                                SPUtils.getInstance().put("access_token", "");
                                SPUtils.getInstance().put("user_id", "");
                                SPUtils.getInstance().put("name", "");
                                SPUtils.getInstance().put("phone", "");
                                SPUtils.getInstance().put("avatar", "");

                                // Announces the logout on the default EventBus so that registered
                                // subscribers can react, and the screen then closes.
                                EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGOUT_SUCCESS));

                                finish();
                            } else {
                                // A non-zero result_code leaves the stored login untouched and
                                // shows the server's result_msg.
                                ToastUtils.showShort(response.getString("result_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        ToastUtils.showShort("网络异常");
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy stops pending ticks from touching getCodeButton after
        // the screen is gone.
        resendTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void initView() {
        initTopBar();

        // These lookups must happen before initListener, whose click bindings and text watchers
        // use these fields.
        phoneEdit = findViewById(R.id.login_phone_et);
        codeEdit = findViewById(R.id.login_code_et);
        phoneClear = findViewById(R.id.change_pwd_origin_pass_cancel);
        codeClear = findViewById(R.id.password_pass_cancel);
        commitButton = findViewById(R.id.login_commit);
        getCodeButton = findViewById(R.id.login_by_code_get_code);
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
