/*
 * Base for the app's QMUI fragments, working like BaseActivity. onCreateView inflates getLayoutId,
 * optionally registers for EventBus, runs beforeInitView, wraps the layout in a LoadSir load
 * service, then calls initView, initData, initListener and the immersion bar setup. The BaseView
 * callbacks switch that load service between error, empty and success pages and report messages by
 * toast. It also checks the stored access token and builds confirm dialogs. It asks for CALL_PHONE
 * before opening the dialer and requests single permissions through ActivityCompat.
 */
package com.brarotra.juejinren.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import app.util.LocationPermissionRationale;
import app.home.HomeFragment;
import app.base.BaseView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.util.helper.ImmersionBarHelper;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.callback.EmptyCallback;
import com.brarotra.juejinren.callback.ErrorCallback;
import com.brarotra.juejinren.login.LoginCodeActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Base fragment. onCreateView builds the view, runs the init hooks, and hands back the LoadSir wrapper
 * instead of the inflated layout.
 */
public abstract class BaseFragment extends QMUIFragment implements BaseView {
    /**
     * Once onCreateView has run with the load service on, this holds LoadSir's load layout rather
     * than the layout that initView received.
     */
    public View rootView;
    /**
     * Set only when needLoadService() returns true; each method here that uses it checks that
     * first.
     */
    public LoadService loadService;
    public ImmersionBar immersionBar;

    /**
     * @return 布局文件的id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Receives the inflated layout before it is wrapped, so findViewById on it reaches the
     * layout's own views.
     */
    public abstract void initView(View rootView);


    @Nullable
    @Override
    public View onCreateView() {
        // Inflated through the host activity with no parent view.
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // Registered only when needEventBus() is true; onDestroy unregisters only if EventBus
        // reports this object as registered.
        if (needEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Runs before the load service exists, so loadService is still null inside this hook.
        beforeInitView();
        if (needLoadService()) {
            // Registering on the view wraps it in a load layout, and that wrapper is what this
            // method returns.
            loadService = LoadSir.getDefault().register(rootView, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    reloadData();
                }
            });
        }
        initView(rootView);
        initData();
        initListener();
        if (needImmersionBar()) {
            initImmersionBar();
        }
        // This swap has to follow every init hook: until this line rootView is the inflated layout
        // that the hooks see.
        if (needLoadService()) {
            rootView = loadService.getLoadLayout();
        }
        return rootView;
    }

    /**
     * 初始化沉浸式
     */
    public void initImmersionBar() {
        // Bound to the host activity, so the style applies to that activity's system bars.
        immersionBar = ImmersionBar.with(getActivity());
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.grey_f5, true, 0.2f).navigationBarWithKitkatEnable(false).init();  //所有子类都将继承这些相同的属性
    }


    public void beforeInitView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * 是否需要沉浸式
     */
    public boolean needImmersionBar() {
        return false;
    }

    /**
     * 是否需要事件分发，默认为false
     */
    public boolean needEventBus() {
        return false;
    }

    /**
     * 是否需要加载服务,默认为true
     */
    public boolean needLoadService() {
        return true;
    }

    public void reloadData() {
    }


    /**
     * 检查是否存在access_token，进行自动跳转到登录页面
     *
     * @return 已登录时返回true
     */
    public boolean checkLogin() {
        // TextUtils.isEmpty covers both a missing and an empty token. Either one opens
        // LoginCodeActivity and returns false.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("access_token"))) {
            startActivity(new Intent(getActivity(), LoginCodeActivity.class));
            return false;
        } else {  //不需要跳转到登录页面
            return true;
        }
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(SPUtils.getInstance().getString("access_token"));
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

    /**
     * 是否懒加载，默认为false
     */
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onError(String error) {
        if (needLoadService()) {
            loadService.showCallback(ErrorCallback.class);
        }
    }

    @Override
    public void onEmpty(String message) {
        if (needLoadService()) {
            loadService.showCallback(EmptyCallback.class);
        }
    }

    @Override
    public void onSuccessRes(int message) {
        // Toasts the string resource's text, then returns to the content page.
        ToastUtils.showShort(getString(message));
        if (needLoadService()) {
            loadService.showCallback(SuccessCallback.class);
        }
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
        // The toast gets the message exactly as passed; unlike BaseActivity, no substitute text is
        // used for null.
        ToastUtils.showShort(message);
        if (needLoadService()) {
            loadService.showCallback(SuccessCallback.class);
        }
    }

    /**
     * Request code for opening the permission settings screen from showPermissionDialog.
     */
    private static final int CALL_PERMISSION_REQUEST = 1;


    @Override
    public void onAuthFailed() {

    }

    /**
     * positiveText labels the button that only dismisses, and positiveListener goes on the
     * negativeText button. showConfirmDialog passes R.string.sure there, so the listener runs on
     * sure.
     */
    public void showConfirmDialogRes(String message, int negativeText, int positiveText, QMUIDialogAction.ActionListener positiveListener) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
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
     * QMUI uses the returned object when this is the last fragment to finish, so a new
     * HomeFragment is shown in its place.
     */
    @Override
    public Object onLastFragmentFinish() {
        return new HomeFragment();
    }

    @Override
    public int backViewInitOffset() {
        // 100 dp converted to pixels for QMUI; at density 3.0 that is 300 px.
        return QMUIDisplayHelper.dp2px(getContext(), 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Same flow as BaseActivity.callPhone, plus a rationale object that AndPermission uses when
     * the request has to be explained before it asks again.
     */
    public void callPhone(String phoneNum) {
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.CALL_PHONE)
                .rationale(new LocationPermissionRationale())
                .onGranted(providers -> dialNumber(phoneNum, providers))
                .onDenied(providers -> showPermissionDialog(providers))
                .start();
    }

    private void dialNumber(String phoneNum, List<String> providers) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showPermissionDialog(List<String> providers) {
        if (AndPermission.hasAlwaysDeniedPermission(this, Manifest.permission.CALL_PHONE)) {
            // Shown only when CALL_PHONE is denied for good. The message fills
            // R.string.message_permission_always_failed with the readable names of the denied
            // permissions, one per line.
            showConfirmDialog(getString(R.string.message_permission_always_failed,
                    TextUtils.join("\n", Permission.transformText(getActivity(), providers))), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    AndPermission.with(BaseFragment.this).runtime().setting().start(CALL_PERMISSION_REQUEST);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Request permissions if not permitted.
     *
     * @param requestCode request code to onRequestPermissionsResult
     * @return if granted, return true, other and false.
     */
    public boolean checkPermission(String permission, int requestCode) {
        // Returns at once: true when the permission is already granted. Otherwise it starts the
        // system request and returns false, and the answer arrives later in the host activity's
        // onRequestPermissionsResult with requestCode.
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
        return granted;
    }

    public void onStateChanged(@NonNull String key, @Nullable String newValue) {
    }
}
