/*
 * Shows the profile tab: the user's name, phone and verification status, a three-column product
 * grid, and rows that open other screens. initView binds the views and fills them from values
 * cached in SPUtils. initData then creates the presenter, asks it for a version check and loads
 * the profile, and results come back through the ProfileView callbacks. The SPUtils keys phone,
 * name, user_id and auth_status are the shared state: login events, logout and the verification
 * form each rewrite these keys together with the labels. An app update runs in order: storage
 * permission, a confirm dialog, a download popup, then install, going through the unknown-sources
 * settings screen first when Android requires it.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.presenter.SettingsPresenter;
import app.profile.view.ProfileView;
import app.util.AppHelper;
import app.util.LocationPermissionRationale;

import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.yanzhenjie.permission.runtime.Permission;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.helper.ImmersionBarHelper;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseFragment;
import com.brarotra.juejinren.home.model.HomeBaseBean;
import com.brarotra.juejinren.home.model.HomeProductBean;
import com.brarotra.juejinren.login.model.LoginEvent;
import com.brarotra.juejinren.login.model.RegisterVisit;
import com.brarotra.juejinren.me.about.AboutUsActivity;
import com.brarotra.juejinren.me.about.CommonProblemActivity;
import com.brarotra.juejinren.me.about.FollowUsActivity;
import com.brarotra.juejinren.me.info.PersonalInformationActivity;
import com.brarotra.juejinren.me.model.ProfileBean;
import com.brarotra.juejinren.me.task.MyTaskActivity;
import com.brarotra.juejinren.me.task.PublishTaskActivity;
import com.brarotra.juejinren.network.NetHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.meituan.android.walle.WalleChannelReader;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment implements ProfileView {

    private RecyclerView goodsRecyclerView;

    private HomeProductAdapter goodsAdapter;

    private ImageView headImage;
    private TextView phoneText;
    private TextView nameText;
    private TextView logoutView;
    private TextView authStatusText;
    private LinearLayout loginLayout;
    private LinearLayout authLayout;
    private LinearLayout myTaskLayout;
    private LinearLayout publishTaskLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout followUsLayout;

    public String channel;

    /**
     * Last non-null payload handed to showHome; the grid adapter holds the same list.
     */
    public HomeBaseBean homeBean;

    /**
     * Verification form built by buildAuthDialog. Its close, cancel and confirm handlers and
     * postAuth's success path all dismiss the dialog through this field, which each rebuild of the
     * form overwrites.
     */
    private AlertDialog authDialog;

    /**
     * Created in initData. reloadData calls it, so reloadData depends on initData having run
     * first.
     */
    private SettingsPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public void initView(View view) {
        // Walle reads the channel from the installed APK. An empty or missing value is replaced by
        // a fixed default.
        channel = WalleChannelReader.get(getActivity(), "channel");
        if (TextUtils.isEmpty(channel)) {
            channel = "vivo";
        }
        setupViews(view);

        headImage = view.findViewById(R.id.profile_head_img);
        phoneText = view.findViewById(R.id.profile_phone);

        nameText = view.findViewById(R.id.profile_name);

        loginLayout = view.findViewById(R.id.login_ll);
        logoutView = view.findViewById(R.id.logout);

        authLayout = view.findViewById(R.id.auth_ll);
        authStatusText = view.findViewById(R.id.auth_tv);

        myTaskLayout = view.findViewById(R.id.profile_my_task_task_ll);
        publishTaskLayout = view.findViewById(R.id.profile_publish_task_ll);
        feedbackLayout = view.findViewById(R.id.feedback_ll);
        aboutUsLayout = view.findViewById(R.id.profile_about_us_ll);
        followUsLayout = view.findViewById(R.id.logout_ll);

        goodsRecyclerView = view.findViewById(R.id.excellent_goods_recycler_view);
        // The span count of 3 here must match the 3 given to GridSpacingItemDecoration, or the
        // 10dp spacing is computed for the wrong number of columns.
        GridLayoutManager homeManager = new GridLayoutManager(getActivity(), 3);
        goodsRecyclerView.setLayoutManager(homeManager);
        goodsAdapter = new HomeProductAdapter();
        goodsRecyclerView.setAdapter(goodsAdapter);
        goodsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, SizeUtils.dp2px(10f), true));


        // Seeds the header from the cached session so the page shows something before any server
        // reply; showProfile later overwrites these labels.
        if (isLoggedIn()) {
            if (!TextUtils.isEmpty(SPUtils.getInstance().getString("phone"))) {
                phoneText.setText(SPUtils.getInstance().getString("phone"));
            }
            // With no stored name, the display name is "用户" ("user") plus the phone from index 7
            // on. For example, phone 12345678901 gives 用户8901.
            String name = TextUtils.isEmpty(SPUtils.getInstance().getString("name"))
                    ? "用户" + SPUtils.getInstance().getString("phone").substring(7)
                    : SPUtils.getInstance().getString("name");
            nameText.setText(name);
            logoutView.setVisibility(View.VISIBLE);

            // Status codes: "0" means not verified, and is also the default when the key is
            // absent; "1" means verified; "2" means verification failed. Any other value leaves
            // the label as the layout set it.
            String authStatus = SPUtils.getInstance().getString("auth_status", "0");
            LogUtils.e(authStatus);
            if ("0".equals(authStatus)) {
                authStatusText.setText("未认证");
            } else if ("1".equals(authStatus)) {
                authStatusText.setText("已认证");
            } else if ("2".equals(authStatus)) {
                authStatusText.setText("认证失败");
            }
        } else {
            // Logged-out state: the logout button is hidden and the phone label becomes the
            // login/register prompt.
            logoutView.setVisibility(View.GONE);
            phoneText.setText("登录/注册");
            nameText.setText("");

            authStatusText.setText("未认证");
        }


    }

    @Override
    public void initImmersionBar() {
        // Stored in the inherited immersionBar field so that onHiddenChanged can reapply the same
        // style when the tab is shown again.
        immersionBar = ImmersionBar.with(getActivity());
        ImmersionBarHelper.applyDefaultStyle(immersionBar, false, R.color.transparent, true, 0.2f)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter must exist before reloadData, which uses it. The version check is sent
        // with an empty parameter map.
        presenter = new SettingsPresenter(this);
        presenter.checkVersion(new HashMap<>());
        reloadData();
    }

    @Override
    public void initListener() {

        // Item taps go through onGoodsClick, which acts only for logged-in users.
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            onGoodsClick(adapter, view, position);
        });

        // Every row uses throttleFirst(500 ms): the first tap passes and further taps within half
        // a second are dropped, so a double tap opens one screen.
        RxView.clicks(loginLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // checkLogin comes from the base class. Pages that need an account open only when
                // it returns true.
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
                }
            }
        });

        RxView.clicks(logoutView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The listener passed here clears the session and closes the dialog, so the stored
                // user data survives until the user confirms.
                showConfirmDialog("是否退出登录", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        clearUserInfo();
                        dialog.dismiss();
                    }

                });
            }
        });

        RxView.clicks(myTaskLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), MyTaskActivity.class));
                }
            }
        });

        RxView.clicks(publishTaskLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), PublishTaskActivity.class));
                }
            }
        });

        RxView.clicks(feedbackLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Feedback, follow-us and about-us rows open without a login check, unlike the
                // task rows above.
                startActivity(new Intent(getActivity(), CommonProblemActivity.class));
            }
        });

        RxView.clicks(followUsLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(getActivity(), FollowUsActivity.class));
            }
        });

        RxView.clicks(aboutUsLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });

        RxView.clicks(authLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The form opens only for logged-in users whose cached status is "0". For verified
                // ("1") or failed ("2") users this tap does nothing.
                if (checkLogin()) {
                    String auth = SPUtils.getInstance().getString("auth_status", "0");
                    if ("0".equals(auth)) {
                        buildAuthDialog();
                    }
                }
            }
        });
    }

    private void setupViews(View root) {

    }

    @Override
    public void reloadData() {
        super.reloadData();
        // The profile request is keyed by the cached user_id, which clearUserInfo sets to an empty
        // string. The result is rendered by showProfile.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", SPUtils.getInstance().getString("user_id"));

        presenter.loadProfile(map);
    }

    @Override
    public void showProfile(ProfileBean data) {
        nameText.setText(data.getNickName());
        phoneText.setText(data.getPhone());

        SPUtils.getInstance().put("auth_status", data.getAuthStatus());

        if ("0".equals(data.getAuthStatus())) {
            authStatusText.setText("未认证");
        } else if ("1".equals(data.getAuthStatus())) {
            authStatusText.setText("已认证");
        } else if ("2".equals(data.getAuthStatus())) {
            authStatusText.setText("认证失败");
        }
    }

    @Override
    public void showText(String text) {
        showToast(text);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showFeedbackSuccess() {
        ToastUtils.showShort("反馈成功");
    }

    private QMUIPopup popupWindow;

    @Override
    public void showMessage(String msg) {
        // The message is used as the path of the downloaded APK. Installing starts with it, then
        // the popup that downloadApk opened is closed.
        installApk(getActivity(), msg);
        popupWindow.dismiss();
    }

    @Override
    public void showVisit(RegisterVisit data) {
        // A missing local version code or a null reply returns silently, with no toast.
        String version = AppHelper.getVersionCode(getActivity());
        if (TextUtils.isEmpty(version) || data == null) {
            return;
        }
        // Version codes are compared as integers. For example, 12 installed and 13 offered leads
        // to the permission request and the update dialog, while 13 and 13 shows the up-to-date
        // toast. Storage permission is requested before the dialog because the APK is written to
        // the download directory.
        if (Integer.parseInt(version) < Integer.parseInt(data.getAndroidCode())) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .rationale(new LocationPermissionRationale())
                    .onGranted(permissions -> showUpdateDialog(data, permissions))
                    .onDenied(permissions -> LogUtils.e("未获得权限" + permissions.toString()))
                    .start();
        } else {
            ToastUtils.showShort("当前是最新版本！");
        }
    }

    @Override
    public void showDownloadProgress(long past, long total) {
        // Turns byte counts into a whole percentage for the 0–100 bar. For example, 512 of 2048
        // gives 51200 / 2048 = 25; multiplying first stops integer division from truncating to 0.
        progressBar.setProgress((int) ((past * 100) / total));
    }

    /**
     * A new bar is created on each downloadApk call, and showDownloadProgress writes to whichever
     * one was inflated last.
     */
    public QMUIProgressBar progressBar;

    /**
     * Shows a centered popup with a circular progress bar, then starts the download into the app's
     * download directory under a fixed file name.
     */
    private void downloadApk(String url) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.download_process_dialog, null);
        progressBar = view.findViewById(R.id.circleProgressBar);
        progressBar.setMaxValue(100);
        progressBar.setQMUIProgressBarTextGenerator(new QMUIProgressBar.QMUIProgressBarTextGenerator() {
            @Override
            public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
                // value is already on a 0–100 scale, so the text shows value percent, for example
                // 下载进度25% ("download progress 25%").
                return "下载进度" + (value * 100 / maxValue) + "%";
            }
        });


        // The popup is as wide as the screen minus 50dp, and outside touches are ignored. Within
        // this class it closes only through showMessage or showError.
        popupWindow = QMUIPopups.popup(getActivity(), QMUIDisplayHelper.getScreenWidth(getActivity()) - SizeUtils.dp2px(50f))
                .preferredDirection(QMUIPopup.DIRECTION_CENTER_IN_SCREEN)
                .view(view)
                .edgeProtection(0, QMUIDisplayHelper.dp2px(getActivity(), 110), 0, 0)
                .dimAmount(0.6f)
                .dismissIfOutsideTouch(false)
                .animStyle(2)
                .onDismiss(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .show(feedbackLayout);
        // This file name must match the one in onActivityResult, which rebuilds the path as the
        // download directory plus this name.
        presenter.downloadFile(url, AppHelper.getDownloadDirectory(), "360jiedai.apk");
    }

    /**
     * Does the same two steps as the update-now action in showUpdateDialog: close the dialog, then
     * start the download.
     */
    private void openUpdateLink(RegisterVisit data, QMUIDialog dialog, int index) {
        dialog.dismiss();
        downloadApk(data.getUrl());
    }

    /**
     * Runs only after storage permission is granted. The message falls back to the generic
     * new-version string when the server sends no description. "Update now" closes the dialog and
     * starts downloadApk; "later" only closes it.
     */
    private void showUpdateDialog(RegisterVisit data, List<String> permissions) {
        LogUtils.e("以获得权限" + permissions.toString());
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle(R.string.tips)
                .setMessage(TextUtils.isEmpty(data.getDesc()) ? getString(R.string.new_version) : data.getDesc())
                .addAction(R.string.update_now, (dialog, index) -> {
                    dialog.dismiss();
                    downloadApk(data.getUrl());
                })
                .addAction(R.string.update_later, (dialog, index) -> dialog.dismiss())
                .create(R.style.QMUI_Dialog)
                .show();
    }

    private void openInstallSettings(QMUIDialog dialog, int index) {
        // Opens the system page where the user lets this app install unknown apps. Request code
        // 10086 ties this call to the check in onActivityResult.
        Uri packageUri = Uri.parse("package:" + AppUtils.getAppPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, 10086);
        dialog.dismiss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from that settings page retries the install with the path downloadApk used,
        // whatever the result code. If permission is still missing, installApk shows its dialog
        // again.
        if (requestCode == 10086) {
            LogUtils.i("设置了安装未知应用后的回调。。。");
            String fileName = "360jiedai.apk";
            String appName = AppHelper.getDownloadDirectory() + fileName;
            installApk(getActivity(), appName);
        }
    }

    /**
     * 安装应用
     */
    private void installApk(Context context, String apkPath) {
        LogUtils.e(apkPath);
        // From Android 8.0 (API 26), installing needs the per-app unknown-sources permission.
        // Without it the user is sent to settings through openInstallSettings, and
        // onActivityResult finishes the install; older versions install directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //先判断手机是否有安装未知来源应用的权限
            if (getActivity().getPackageManager().canRequestPackageInstalls()) {
                LogUtils.i("8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                AppUtils.installApp(apkPath);
            } else {
                new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle(R.string.tips)
                        .setMessage("安装应用需要打开安装未知来源应用权限，请去设置中开启权限")
                        .addAction(R.string.determine, (dialog, index) -> {
                            openInstallSettings(dialog, index);
                        })
                        .create(R.style.QMUI_Dialog)
                        .show();
            }
        } else {
            AppUtils.installApp(apkPath);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when the tab is hidden or shown. Showing it reapplies the bar style and fetches
        // the profile again; the null check skips this if initImmersionBar has not run yet.
        if (!hidden && immersionBar != null) {
            ImmersionBarHelper.applyDefaultStyle(immersionBar, false, R.color.transparent, true, 0.2f)
                    .navigationBarWithKitkatEnable(false)
                    .init();
            reloadData();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showHome(HomeBaseBean baseBean) {
        // A null payload leaves both the grid and homeBean unchanged.
        if (baseBean != null) {
            homeBean = baseBean;
            goodsAdapter.setNewData(baseBean.getList());
        }
    }

    private void onGoodsClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps count only when logged in, and the item is looked up by its adapter position.
        if (checkLogin()) {
            HomeProductBean bean = (HomeProductBean) adapter.getData().get(position);

        }
    }

    @Override
    public void showError(ANError error) {
        // A download failure closes the progress popup and asks the user to try again later.
        popupWindow.dismiss();
        this.showToast("下载失败请稍后再试");
    }

    /**
     * Runs on the main thread because it writes to views. LOGIN_SUCCESS refreshes every header
     * label from the values the login flow stored. LOGOUT_SUCCESS resets the labels the way
     * clearUserInfo does, but leaves storage untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent event) {
        if (LoginEvent.LOGIN_SUCCESS == event.code) {
            if (!TextUtils.isEmpty(SPUtils.getInstance().getString("phone"))) {
                phoneText.setText(SPUtils.getInstance().getString("phone"));
            }
            String authStatus = SPUtils.getInstance().getString("auth_status", "0");
            if ("0".equals(authStatus)) {
                authStatusText.setText("未认证");
            } else if ("1".equals(authStatus)) {
                authStatusText.setText("已认证");
            } else if ("2".equals(authStatus)) {
                authStatusText.setText("认证失败");
            }
            logoutView.setVisibility(View.VISIBLE);
            String name = TextUtils.isEmpty(SPUtils.getInstance().getString("name"))
                    ? "用户" + SPUtils.getInstance().getString("phone").substring(7)
                    : SPUtils.getInstance().getString("name");
            nameText.setText(name);
        } else if (LoginEvent.LOGOUT_SUCCESS == event.code) {
            logoutView.setVisibility(View.GONE);
            phoneText.setText("登录/注册");
            authStatusText.setText("未认证");
            nameText.setText("");
        }
    }

    /**
     * Logs out locally, with no server call here. It blanks the session keys and resets
     * auth_status to "0", so the next login starts as unverified until showProfile reports
     * otherwise, then puts the header in its logged-out state.
     */
    private void clearUserInfo() {
        SPUtils.getInstance().put("access_token", "");
        SPUtils.getInstance().put("user_id", "");
        SPUtils.getInstance().put("name", "");
        SPUtils.getInstance().put("phone", "");
        SPUtils.getInstance().put("avatar", "");
        SPUtils.getInstance().put("auth_status", "0");

        logoutView.setVisibility(View.GONE);
        phoneText.setText("登录/注册");
        authStatusText.setText("未认证");
        nameText.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNameSuccess(String name) {
        nameText.setText(SPUtils.getInstance().getString("name"));
    }

    /**
     * Builds a non-cancelable form for real name, phone and ID number, with the phone field
     * prefilled from storage. Only the close, cancel and confirm controls, or a successful
     * postAuth, close it.
     */
    private void buildAuthDialog() {

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.task_detail_dialog, null);

        ImageView closeView = contentView.findViewById(R.id.home_dialog_close);
        EditText realNameText = contentView.findViewById(R.id.dialog_name);
        // This local phoneText hides the header field of the same name, so inside this method it
        // always refers to the form's input.
        EditText phoneText = contentView.findViewById(R.id.dialog_phone);
        EditText idCardText = contentView.findViewById(R.id.dialog_number);

        TextView cancelText = contentView.findViewById(R.id.home_dialog_cancel);
        TextView confirmText = contentView.findViewById(R.id.home_dialog_confirm);

        phoneText.setText(SPUtils.getInstance().getString("phone"));

        RxView.clicks(closeView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                authDialog.dismiss();
            }
        });

        RxView.clicks(cancelText).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                authDialog.dismiss();
            }
        });

        RxView.clicks(confirmText).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String userRealName = realNameText.getText().toString();
                String phone = phoneText.getText().toString();
                String idNumber = idCardText.getText().toString();

                // Fields are checked in order and only the first empty one is reported. Only
                // emptiness is checked, not format.
                if (TextUtils.isEmpty(userRealName)) {
                    ToastUtils.showShort("请输入真实姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入手机号");
                } else if (TextUtils.isEmpty(idNumber)) {
                    ToastUtils.showShort("请输入身份证号码");
                } else {
                    postAuth(userRealName, phone, idNumber);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog_Fullscreen);
        // Turning off cancelable stops the back key and outside touches from closing the form.
        builder.setCancelable(false);
        builder.setView(contentView);

        authDialog = builder.create();

        // The window is changed after show() so these values replace the ones the dialog sets
        // while showing. The width is the screen width minus 70dp and the height wraps the
        // content.
        if (authDialog != null && !authDialog.isShowing()) {
            authDialog.show();
            Window window = authDialog.getWindow();
            window.setDimAmount(0.4f);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.dialog_anim);
        }
    }

    /**
     * Posts the form plus the cached user_id as JSON. A result_code of 0 means accepted: status
     * "1" is stored, the dialog closes and the label shows verified at once, without reloading the
     * profile. Any other code shows the server's result_msg. A malformed body or a request error
     * shows a generic network-error toast.
     */
    private void postAuth(String userRealName, String phone, String idNumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("realName", userRealName);
        map.put("idCode", idNumber);
        map.put("phone", phone);
        map.put("userId", SPUtils.getInstance().getString("user_id"));

        NetHelper.postJson("https://backend.example/api/userAuth/add", map, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int resultCode = response.getInt("result_code");
                    if (resultCode == 0) {
                        String resultData = response.getString("result_data");
                        SPUtils.getInstance().put("auth_status", "1");
                        authDialog.dismiss();
                        authStatusText.setText("已认证");
                    } else {
                        String errorMsg = response.getString("result_msg");
                        ToastUtils.showShort(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("网络异常");
                }
            }

            @Override
            public void onError(ANError anError) {
                ToastUtils.showShort("网络异常");
            }
        });
    }

}
