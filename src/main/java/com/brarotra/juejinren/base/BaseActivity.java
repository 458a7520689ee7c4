/*
 * Base for the app's activities. onCreate inflates the layout from getLayoutId, wraps it in a
 * LoadSir load service when needLoadService allows, then calls the subclass hooks in a fixed
 * order: prepareWindow before the layout is set, then initTitleBar, initView, initData and
 * initListener, and the immersion bar last. The BaseView callbacks switch the load service between
 * error, empty and success pages and report messages by toast. It also checks for a stored access
 * token and opens the login screen when needed. It builds QMUI message dialogs, asks for
 * CALL_PHONE before opening the dialer, and pins the font scale at 1 in getResources.
 */
package com.brarotra.juejinren.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.permission.AndPermission;

import app.base.BaseView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.util.helper.ImmersionBarHelper;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.callback.EmptyCallback;
import com.brarotra.juejinren.callback.ErrorCallback;
import com.brarotra.juejinren.login.LoginCodeActivity;
import com.brarotra.juejinren.view.CustomTitleBar;
import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.qmuiteam.qmui.arch.QMUIActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class BaseActivity extends QMUIActivity implements BaseView {

    /**
     * Same object as this, assigned in onCreate after setContentView; it is null before that
     * point.
     */
    public Activity activity;
    /**
     * Looked up by R.id.title_layout after the layout is set; findViewById gives null when the
     * layout has no such view.
     */
    public CustomTitleBar titleBar;
    /**
     * Root of the getLayoutId() layout, inflated with no parent view.
     */
    public View contentView;
    public ImmersionBar immersionBar;
    /**
     * Created in onCreate only when needLoadService() returns true and null otherwise, which is
     * why each method here that uses it checks needLoadService() first.
     */
    public LoadService loadService;
    public int status = 0;

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only when needEventBus() returns true. onDestroy makes the matching call only
        // when isRegistered(this) reports this object, so activities that skipped this step are left alone.
        if (needEventBus()) {
            EventBus.getDefault().register(this);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        LogUtils.e("===当前activity："+"(" + getClass().getSimpleName() + ".java:1)");
        // Runs before any view is inflated, so a subclass can apply settings that must come before
        // view creation; BaseWebActivity enables whole-document WebView drawing here.
        prepareWindow();
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(contentView);
        activity = this;
        if (needLoadService()) {
            // Registered after setContentView so LoadSir wraps the content that is now set;
            // tapping a retry page calls reloadData().
            loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    reloadData();
                }
            });
        }
        // Looked up before initTitleBar runs, so that hook can use titleBar.
        titleBar = findViewById(R.id.title_layout);
        initTitleBar();
        // Views come first, then data (savedInstanceState is non-null when the activity is being
        // re-created), then listeners.
        initView();
        initData(savedInstanceState);
        initListener();
        if (needImmersionBar()) {
            initImmersionBar();
        }
    }

    /**
     * Called from the load service's retry page; it does nothing by default.
     */
    public void reloadData() {

    }

    /**
     * @return 布局文件的id
     */
    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    /**
     * 填写VIew之前的预备工作
     */
    public void prepareWindow() {
    }

    /**
     * 是否需要沉浸式
     */
    public boolean needImmersionBar() {
        return false;
    }

    public void initTitleBar() {

    }

    public boolean needEventBus() {
        return false;
    }


    /**
     * 是否需要加载服务，默认为true
     */
    public boolean needLoadService() {
        return true;
    }

    public void onRetryLoad() {
    }

    /**
     * 不要轻易重写该方法
     */
    @Override
    public void onError(String error) {
        // Switches the load service to the ErrorCallback page; the error text itself is not
        // displayed here.
        if (needLoadService()) {
            loadService.showCallback(ErrorCallback.class);
        }
    }

    /**
     * 初始化沉浸式
     */
    public void initImmersionBar() {
        // The ImmersionBar is bound to this activity, and KitKat navigation-bar styling is turned
        // off before init() applies the style.
        immersionBar = ImmersionBar.with(this);
        ImmersionBarHelper.applyDefaultStyle(immersionBar,true, R.color.grey_f5, true, 0.2f).navigationBarWithKitkatEnable(false).init();  //所有子类都将继承这些相同的属性
    }


    @Override
    public void onEmpty(String message) {
        if (needLoadService()) {
            loadService.showCallback(EmptyCallback.class);
        }
    }

    @Override
    public void onSuccessRes(int message) {
    }

    /**
     * 不要轻易重写该方法
     */
    @Override
    public void onErrorRes(int message) {
        if (needLoadService()) {
            loadService.showCallback(ErrorCallback.class);
        }
    }


    @Override
    public void onRequestFinished(@Nullable String message) {
        // Returns to the content page first, then toasts the message, or R.string.some_error when
        // the message is null.
        if (needLoadService()) {
            loadService.showCallback(SuccessCallback.class);
        }
        if (message != null) {
            LogUtils.e(message);
            ToastUtils.showShort(message);
        } else {
            ToastUtils.showShort(R.string.some_error);
        }
    }

    public void showSuccess() {
        if (needLoadService()) {
            loadService.showCallback(SuccessCallback.class);
        }
    }

    // 提示信息都以Toast显示
    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    // 加载中提示，默认不处理
    public void showLoading() {
    }

    /**
     * 检查是否存在access_token，进行自动跳转到登录页面
     */
    public boolean checkLogin() {
        // TextUtils.isEmpty is true for both null and "", so a missing token and a blank one both
        // count as logged out. In that case LoginCodeActivity opens and the caller gets false.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("access_token"))) {
            startLoginActivity();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same token test as checkLogin but never navigates.
     */
    public boolean isLoggedIn() {  //不需要跳转到登录页面
        return !TextUtils.isEmpty(SPUtils.getInstance().getString("access_token"));
    }

    @Override
    public void onAuthFailed() {
        // The hook runs first, so a subclass can clear its state before LoginCodeActivity starts.
        onLoginExpired();
        startLoginActivity();
    }

    public void onLoginExpired() {

    }

    private void startLoginActivity() {
        startActivity(new Intent(BaseActivity.this, LoginCodeActivity.class));
    }

    /**
     * The negative button only dismisses; the positive button runs positiveListener, which
     * receives the dialog and decides whether to dismiss it.
     */
    public void showDialog(int title, String message, String positiveText, String negativeText, QMUIDialogAction.ActionListener positiveListener) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .addAction(negativeText, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(positiveText, positiveListener)
                .create(R.style.QMUI_Dialog)
                .show();
    }

    /**
     * The button labelled positiveText only dismisses, and positiveListener is attached to the
     * button labelled negativeText. showConfirmDialog passes R.string.sure as negativeText and
     * R.string.cancel as positiveText. So the listener runs on the sure button, and cancel just
     * closes the dialog.
     */
    public void showConfirmDialogRes(String message, int negativeText, int positiveText, QMUIDialogAction.ActionListener positiveListener) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.tips)
                .setMessage(message)
                .addAction(positiveText, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(negativeText, positiveListener)
                .create(R.style.QMUI_Dialog)
                .show();
    }


    public void showConfirmDialog(String message, QMUIDialogAction.ActionListener positiveListener) {
        showConfirmDialogRes(message, R.string.sure, R.string.cancel, positiveListener);
    }

    /**
     * Single-button dialog whose listener gets the dialog and decides whether to close it.
     */
    public void showTipDialog(String tip, int sure, QMUIDialogAction.ActionListener listener) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.tips)
                .setMessage(tip)
                .addAction(sure, listener)
                .create(R.style.QMUI_Dialog)
                .show();
    }

    /**
     * The cancel button only dismisses; the sure button runs listener.
     */
    public void showTwoButtonDialog(String tip, String sure, String cancel, QMUIDialogAction.ActionListener listener) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.tips)
                .setMessage(tip)
                .addAction(cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(sure, listener)
                .create(R.style.QMUI_Dialog)
                .show();
    }

    /**
     * Request code for opening the permission settings screen, so its result comes back to
     * onActivityResult with code 1.
     */
    private static final int CALL_PERMISSION_REQUEST = 1;

    /**
     * AndPermission requests CALL_PHONE at runtime; a grant leads to dialNumber and a denial to
     * showPermissionDialog.
     */
    public void callPhone(String phoneNum) {
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.CALL_PHONE)
                .onGranted(providers -> dialNumber(phoneNum, providers))
                .onDenied(providers -> showPermissionDialog(providers))
                .start();
    }

    private void dialNumber(String phoneNum, List<String> providers) {
        LogUtils.e("success");
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
        // example "123" becomes tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The prompt appears only when CALL_PHONE is denied for good (no rationale is shown any more).
     * Otherwise a denial shows nothing.
     */
    private void showPermissionDialog(List<String> providers) {
        LogUtils.e("fal");
        if (AndPermission.hasAlwaysDeniedPermission(this, Manifest.permission.CALL_PHONE)) {
            showConfirmDialog("请在应用里打开电话权限", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    // Opens this app's permission settings screen; nothing here retries the call
                    // when the user comes back.
                    AndPermission.with(BaseActivity.this).runtime().setting().start(CALL_PERMISSION_REQUEST);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public Resources getResources() {
        // Runs on every resource lookup. When the system font scale is not 1 (say 1.3), it is
        // reset to 1 and the resources come from a configuration context built with it.
        // scaledDensity becomes density × 1, so at density 3.0 a 14sp text is 42 px whatever the
        // system font size.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            Context configurationContext = createConfigurationContext(configuration);
            resources = configurationContext.getResources();
            metrics.scaledDensity = metrics.density * configuration.fontScale;
        }
        return resources;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
