/*
 * Runs the splash screen and gates first launch on privacy consent. initData finishes at once when
 * the intent only brought an existing task to the front. Otherwise setupSkipAndPrivacy wires the
 * throttled skip button and then either shows the consent dialog, while the
 * "first_show_user_agree" preference is still true, or asks the presenter to refresh user info.
 * The presenter answers through the UserInfoView callbacks: showRunStatis and hideLoading both
 * reveal the skip label and start a 2.2 s countdown. Either the countdown's end or a skip click
 * opens MainActivity and finishes this screen, and onDestroy cancels the timer and the skip
 * subscription.
 */
package com.brarotra.juejinren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.user.view.UserInfoView;
import app.user.presenter.UserInfoPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.meituan.android.walle.WalleChannelReader;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.base.CommonWebActivity;
import com.brarotra.juejinren.login.model.RegisterVisit;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements UserInfoView {
    /**
     * Holds the skip-button click subscription so that onDestroy can dispose it.
     */
    public Disposable disposable;
    public TextView skipTextView;
    private ImageView splashImageView;
    private UserInfoPresenter loginPresenter;

    /**
     * Counts down 2200 ms in 1000 ms ticks. The first tick comes at once with about 2200 left and
     * shows "2s", and the next, with about 1200 left, shows "1s". The remaining time is too short
     * for another tick, so onFinish follows, showing "0s" and leaving for MainActivity.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(2200, 1000) {
        @Override
        public void onTick(long l) {
            skipTextView.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            skipTextView.setText("0s");
            navigateToMain();
        }
    };

    private void clearPendingState() {
    }

    @Override
    public void initTitleBar() {

    }

    private void reportDeviceVisit() {
        HashMap<String, String> params = new HashMap<>();
        TextUtils.isEmpty(WalleChannelReader.getChannel(this.getApplicationContext()));
        params.put("type", "2");
        // The report goes out through the presenter, whose reply arrives in showRunStatis, clears
        // the first-run flag and starts the countdown.
        loginPresenter.addRunStatis(params);
    }

    @Override
    public void showRunStatis(RegisterVisit registerVisit) {
        SPUtils.getInstance().put("first_show_user_agree", false);
        showSplashContent();
    }

    @Override
    public void saveUserInfo(String loginResult) {
        SPUtils.getInstance().put("access_token", loginResult);
    }

    @Override
    public void hideLoading() {
        // Finishing a load is a second route to the countdown, alongside showRunStatis.
        showSplashContent();
    }

    private void showPrivacyDialog() {
        // %s becomes the app name at the very start of the text. The text must keep exactly two
        // 《…》 titles, user agreement first and privacy policy last, because the spans below are
        // placed by searching for those brackets.
        String privacyText = String.format(
                "%s" + "重视用户隐私，并严格遵守相关法律法规要求。请务必审慎阅读，充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向您提供即时通讯、内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。您可阅读《用户协议》和《隐私政策》了解详细信息，如您同意，请点击“同意”开始接受我们的服务。", getString(R.string.app_name));

        SpannableString spannableString = new SpannableString(privacyText);


        // The span bounds come from indexOf: if 《 is at index i and the matching 》 is at j, the
        // span covers [i, j+1). setSpan's end is exclusive, so both brackets are clickable along
        // with the title between them.
        QMUITouchableSpan userAgreementSpan = new QMUITouchableSpan(
                ContextCompat.getColor(this, R.color.standard_blue),
                ContextCompat.getColor(this, R.color.standard_blue),
                ContextCompat.getColor(this, R.color.color_white),
                ContextCompat.getColor(this, R.color.color_white)) {
            @Override
            public void onSpanClick(View widget) {
                String url = "https://service.example/#/service";
                CommonWebActivity.startWithUrl(SplashActivity.this, url, "");
            }
        };

        // 第一个《》是用户协议
        spannableString.setSpan(userAgreementSpan,
                privacyText.indexOf("《"), privacyText.indexOf("》") + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // lastIndexOf picks the final bracket pair, so with only two titles in the text this span
        // and the one above never overlap.
        QMUITouchableSpan privacyPolicySpan = new QMUITouchableSpan(
                ContextCompat.getColor(this, R.color.standard_blue),
                ContextCompat.getColor(this, R.color.standard_blue),
                ContextCompat.getColor(this, R.color.color_white),
                ContextCompat.getColor(this, R.color.color_white)) {
            @Override
            public void onSpanClick(View widget) {
                String url = "https://service.example/#/privacy";
                CommonWebActivity.startWithUrl(SplashActivity.this, url, "");
            }
        };

        // 最后一个《》是隐私政策
        spannableString.setSpan(privacyPolicySpan,
                privacyText.lastIndexOf("《"), privacyText.lastIndexOf("》") + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The negative action closes the dialog and the activity without touching the preference,
        // so the dialog returns on the next launch. The agree action reports the visit, starts
        // crash reporting and clears the flag; the countdown begins only once the presenter
        // replies.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.agreement)
                .setMessage(spannableString)
                .addAction(0, R.string.not_right_now, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .addAction(R.string.agree, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        reportDeviceVisit();
                        initCrashReporting();
                        SPUtils.getInstance().put("first_show_user_agree", false);
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        splashImageView = findViewById(R.id.splash_img);
        getIntent().getFlags();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is 0x00400000. For flags 0x10400000 the AND is non-zero,
        // so the splash finishes without showing anything.
        int flags = getIntent().getFlags();
        System.out.println("getFlags---" + flags + "------" + (flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        //不重复启动
        boolean isEnable = (flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;//依据flags判断是否被带到前台
        if (isEnable) {
            finish();
            return;
        }
        setupSkipAndPrivacy();
    }

    private void checkAutoLogin() {
        loginPresenter.refreshUserInfo();
    }

    private void showSplashContent() {
        skipTextView.setVisibility(View.VISIBLE);
       countDownTimer.start();
    }

    @Override
    public boolean translucentFull() {
        return true;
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
    public void prepareWindow() {
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).navigationBarWithKitkatEnable(false).init();
    }

    private void setupSkipAndPrivacy() {
        // Created once and kept, since both the consent path and the refresh path call into it.
        if (loginPresenter == null) {
            loginPresenter = new UserInfoPresenter(this);
        }
        skipTextView = findViewById(R.id.sp_jump_btn);
        // throttleFirst passes the first click and drops any others for 500 ms, so clicks at 0 and
        // 300 ms open MainActivity only once.
        disposable = RxView.clicks(skipTextView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                navigateToMain();
            }
        });
        // A missing key reads as true, so a fresh install shows the dialog. After agreement the
        // flag is false and the user-info refresh runs instead.
        if (SPUtils.getInstance().getBoolean("first_show_user_agree", true)) {
            showPrivacyDialog();
        } else {
            checkAutoLogin();
        }
    }

    @Override
    public void initListener() {
        //点击事件
        RxView.clicks(splashImageView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                    }
                });
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing here keeps the splash out of the back stack, so pressing back from
        // MainActivity does not return to it.
        finish();
    }

    /**
     * 进行页面的跳转操作
     ***/
    private void navigateToMain() {
        goToMain();
    }

    /**
     * Reads this process's name from its kernel cmdline file. trim also strips the trailing NUL
     * bytes that readLine leaves, and any failure is logged and yields null.
     */
    private static String readProcessCmdline(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();//一行读取
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();//去掉进程名字开头和结尾的空白

            }

            return processName;

        } catch (Throwable throwable) {

            throwable.printStackTrace();

        } finally {
            try {
                if (reader != null) {

                    reader.close();

                }

            } catch (IOException exception) {

                exception.printStackTrace();

            }

        }

        return null;

    }

    /**
     * Started from the agree action of the consent dialog, so crash reporting begins only after
     * consent.
     */
    private void initCrashReporting() {
        //这个是 bugly 的
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // 获得进程名字
        String processName = readProcessCmdline(android.os.Process.myPid());

        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Upload stays on for the main process and for an unreadable name, and is off for any
        // other process name.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
        CrashReport.setUserId(this, SPUtils.getInstance().getString("phone"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from opening MainActivity after this screen is gone, and
        // disposing drops the skip-button subscription.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
