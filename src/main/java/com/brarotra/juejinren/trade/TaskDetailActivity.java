/*
 * Shows the detail page of one task, lets the user sign up for it, and routes them to a contact
 * screen once signed up. The task id comes from the launching intent, and the presenter fetches
 * the detail for it. The result arrives in showTradeFloor, which fills the header, feature labels,
 * action button text and the HTML tab area, and keeps the model in tradeFloor for the click
 * handlers. The action button runs a fixed chain: when the stored auth_status is "0", the identity
 * dialog posts to the auth endpoint. On success that chains straight into applyTask, which on
 * success opens ContactServiceActivity. A login event re-requests the detail so the user-specific
 * status and button text are refreshed.
 */
package com.brarotra.juejinren.trade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.home.presenter2.TradeFloorPresenter;
import app.home.view2.TradeFloorView;
import app.util.LocationPermissionRationale;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.home.model.SwitchControl;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.brarotra.juejinren.home.model.WechatAccountModel;
import com.brarotra.juejinren.login.model.LoginEvent;
import com.brarotra.juejinren.network.NetHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import image.load.core.util.ImageLoader;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity implements TradeFloorView {

    private QMUITopBar topBar;
    private TextView taskNameText;
    private TextView featureLabel1;
    private TextView featureLabel2;
    private TextView featureLabel3;
    private TextView earnText;
    private TextView cityText;
    private TextView actionButton;
    private LinearLayout detailLayout;
    private TextView descText;
    private TextView jobDetailText;
    private TextView detailTab;
    private TextView rewardTab;
    private TextView settlementTab;
    private TextView videoTab;
    public WebView webView;
    /**
     * Null until the first showTradeFloor call; the action button and tab handlers check it so
     * taps before the detail arrives do nothing, and applyTask relies on that check.
     */
    private TradeFloorModel tradeFloor;
    /**
     * First contact entry of the loaded task, forwarded to the contact screen; it keeps its
     * previous value when a later load has an empty list.
     */
    public WechatAccountModel wechatAccount;
    private String title;
    /**
     * Read from the "id" extra in initTitleBar and sent to the presenter; start() supplies it.
     */
    private String taskId;
    /**
     * Rebuilt on every showAuthDialog call; the close, cancel and success handlers dismiss
     * whatever dialog this field holds at that moment.
     */
    private AlertDialog authDialog;
    private AlertDialog copyDialog;
    private TradeFloorPresenter presenter;
    /**
     * confirmSaveScreenshot refuses to continue while this is null; nothing in this class assigns
     * it.
     */
    public Bitmap qrBitmap;

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    /**
     * Must stay true for loginSuccess to be registered as an event subscriber.
     */
    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void showLoadError() {

    }

    /**
     * Runs on the main thread because loadTaskDetail ends in showTradeFloor, which updates views;
     * a login re-requests the detail so the user task status, auth-dependent layout and button
     * text reflect the new account, while logout changes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent event) {
        if (LoginEvent.LOGIN_SUCCESS == event.code) {
            loadTaskDetail();
        } else if (LoginEvent.LOGOUT_SUCCESS == event.code) {

        }
    }

    /**
     * Only stores intent extras; it must run before initData, otherwise loadTaskDetail sends a
     * null taskId.
     */
    @Override
    public void initTitleBar() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        taskId = intent.getStringExtra("id");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The presenter is created here with this activity as its view, so loadTaskDetail and
        // loginSuccess depend on initData having run first.
        presenter = new TradeFloorPresenter(this);
        loadTaskDetail();
    }

    /**
     * Keeps the status bar transparent and lets content draw beneath it, with light status bar
     * icons; the builder is kept in the inherited immersionBar field.
     */
    @Override
    public void initImmersionBar() {
        (immersionBar = ImmersionBar.with(this)).fitsSystemWindows(false).statusBarColor(R.color.transparent)
                .statusBarDarkFont(false, 0.4f)
                .navigationBarWithKitkatEnable(false).init();
    }

    @Override
    public void initListener() {
        // throttleFirst passes the first tap and drops any further tap within 500 ms, so a quick
        // double tap cannot start two dialogs or two sign-up requests.
        RxView.clicks(actionButton).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // checkLogin() must return true and the detail must have loaded; an
                        // auth_status missing from preferences counts as "0", so a user with no
                        // stored status always gets the identity dialog first.
                        if (checkLogin() && tradeFloor != null) {
                            String status = SPUtils.getInstance().getString("auth_status", "0");
                            if ("0".equals(status)) {
                                showAuthDialog();
                            } else {
                                // A user task status of "1" means this user already signed up, so
                                // the tap opens the contact screen instead of posting a second
                                // application.
                                if ("1".equals(tradeFloor.getUserTaskStatus())) {
                                    openContactService();
                                } else {
                                    applyTask();
                                }
                            }
                        }
                    }
                });
        // The four tab handlers share one pattern: render that tab's HTML fragment in the single
        // WebView, colour the tapped tab red and reset the other three to the hint colour; they
        // are ignored until a detail has loaded.
        RxView.clicks(detailTab).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (tradeFloor == null) {
                            return;
                        }
                        loadDetailHtml(tradeFloor.getTaskDetail());
                        detailTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.red));
                        rewardTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                        settlementTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                        videoTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                    }
                });
        RxView.clicks(rewardTab).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (tradeFloor == null) {
                            return;
                        }
                        loadDetailHtml(tradeFloor.getTaskRewards());
                        detailTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                        rewardTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.red));
                        settlementTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                        videoTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                    }
                });
        RxView.clicks(settlementTab).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (tradeFloor == null) {
                            return;
                        }
                        loadDetailHtml(tradeFloor.getTaskSettlement());
                        detailTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                        rewardTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                        settlementTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.red));
                        videoTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                    }
                });
        RxView.clicks(videoTab).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (tradeFloor == null) {
                            return;
                        }
                        loadDetailHtml(tradeFloor.getVideoDetail());
                        detailTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                        rewardTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                        settlementTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.color_hint_color));
                        videoTab.setTextColor(ContextCompat.getColor(TaskDetailActivity.this, R.color.red));
                    }
                });
    }

    @Override
    public void showTradeFloor(TradeFloorModel tradeFloorModel) {
        // The field is assigned before the null check, so a null result also clears the model and
        // disables the click handlers.
        this.tradeFloor = tradeFloorModel;
        if (tradeFloorModel != null) {
            // The switch list is a JSON array stored in preferences; when the key is absent or the
            // array is empty, the loop is skipped and detailLayout keeps whatever initView set.
            String switchControl = SPUtils.getInstance().getString("switch_control");
            List<SwitchControl> controlList = new Gson().fromJson(switchControl, new TypeToken<List<SwitchControl>>() {
            }.getType());
            if (controlList != null && controlList.size() > 0) {
                for (int i = 0; i < controlList.size(); i++) {
                    SwitchControl control = controlList.get(i);
                    // Every entry of type "task.flow" is applied in turn, so with duplicates the
                    // last one wins; entries of other types are ignored.
                    if (control.getType().equals("task.flow")) {
                        if (control.getStatus().equals("0")) {
                            // Here detailLayout needs four things together: switch status "0", a
                            // logged-in user, a stored auth_status of "1", and a task status of
                            // "0"; if any one fails it is hidden, which is stricter than the rule
                            // in initView.
                            if (isLoggedIn() && "1".equals(SPUtils.getInstance().getString("auth_status", "0"))
                                    && "0".equals(tradeFloorModel.getStatus())) {
                                detailLayout.setVisibility(View.VISIBLE);
                            } else {
                                detailLayout.setVisibility(View.GONE);
                            }
                        } else {
                            detailLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            taskNameText.setText(this.tradeFloor.getTaskName());
            descText.setText(tradeFloorModel.getRecruiters());
            jobDetailText.setText(tradeFloorModel.getTaskDesc());
            // An empty feature string leaves the three labels as they were.
            if (!TextUtils.isEmpty(this.tradeFloor.getTaskFeature())) {
                // The full-width comma is tried first, so "a，b,c" splits only on it into "a" and
                // "b,c", two labels.
                if (this.tradeFloor.getTaskFeature().contains("，") || this.tradeFloor.getTaskFeature().contains(",")) {
                    String[] featureArr;
                    if (this.tradeFloor.getTaskFeature().contains("，")) {
                        featureArr = this.tradeFloor.getTaskFeature().split("，");
                    } else {
                        featureArr = this.tradeFloor.getTaskFeature().split(",");
                    }
                    // Only two or three parts are displayed; for example "日结,包吃,包住" gives three
                    // visible labels, while four parts, or "a," (split drops the trailing empty
                    // item and leaves one part), match neither branch and leave all labels
                    // untouched.
                    if (featureArr.length == 2) {
                        featureLabel1.setText(featureArr[0]);
                        featureLabel2.setText(featureArr[1]);

                        featureLabel1.setVisibility(View.VISIBLE);
                        featureLabel2.setVisibility(View.VISIBLE);
                        featureLabel3.setVisibility(View.GONE);
                    } else if (featureArr.length == 3) {
                        featureLabel1.setText(featureArr[0]);
                        featureLabel2.setText(featureArr[1]);
                        featureLabel3.setText(featureArr[2]);

                        featureLabel1.setVisibility(View.VISIBLE);
                        featureLabel2.setVisibility(View.VISIBLE);
                        featureLabel3.setVisibility(View.VISIBLE);
                    }
                } else {
                    featureLabel1.setText(this.tradeFloor.getTaskFeature());
                    featureLabel1.setVisibility(View.VISIBLE);
                    featureLabel2.setVisibility(View.GONE);
                    featureLabel3.setVisibility(View.GONE);
                }
            }
            earnText.setText(this.tradeFloor.getTaskEarn());
            cityText.setText(this.tradeFloor.getTaskArea());
            // The contact text shows only when the task is signed up, the user is logged in and
            // the stored auth_status is "1"; every other combination shows the sign-up text.
            if ("1".equals(this.tradeFloor.getUserTaskStatus()) && isLoggedIn()
                    && "1".equals(SPUtils.getInstance().getString("auth_status"))) {// 已领取
                actionButton.setText("联系企业");
            } else {// 未领取
                actionButton.setText("立即报名");
            }
            // Only the first contact is used; if the list is null or empty, wechatAccount keeps
            // any earlier value.
            if (this.tradeFloor.getWechatAccountList() != null && this.tradeFloor.getWechatAccountList().size() > 0) {
                this.wechatAccount = this.tradeFloor.getWechatAccountList().get(0);
            }
            // Always opens on the detail tab's content; the tab colours are not changed here.
            loadDetailHtml(this.tradeFloor.getTaskDetail());
        }
    }

    /**
     * Binds every view the other methods use and configures the WebView before any HTML is loaded.
     */
    @Override
    public void initView() {
        initTopBar();
        taskNameText = findViewById(R.id.task_detail_name_tv);
        featureLabel1 = findViewById(R.id.home_list_item_label);
        featureLabel2 = findViewById(R.id.home_list_item_label1);
        featureLabel3 = findViewById(R.id.home_list_item_label2);
        earnText = findViewById(R.id.home_banner_money);
        cityText = findViewById(R.id.task_detail_city);
        actionButton = findViewById(R.id.get_button);
        detailLayout = findViewById(R.id.task_detail_detail);
        descText = findViewById(R.id.task_detail_desc_tv);
        jobDetailText = findViewById(R.id.task_detail_job_detail);
        detailTab = findViewById(R.id.task_detail_tab1);
        rewardTab = findViewById(R.id.task_detail_tab2);
        settlementTab = findViewById(R.id.task_detail_tab3);
        videoTab = findViewById(R.id.task_detail_tab4);
        webView = findViewById(R.id.task_detail_desc1);
        initWebSettings();

        // A first pass over the same switch list that looks only at the switch status, so the
        // section is already shown or hidden before the detail arrives; showTradeFloor later
        // applies its stricter login, auth and status test.
        String switchControl = SPUtils.getInstance().getString("switch_control");
        List<SwitchControl> controlList = new Gson().fromJson(switchControl, new TypeToken<List<SwitchControl>>() {
        }.getType());
        if (controlList != null && controlList.size() > 0) {
            for (int i = 0; i < controlList.size(); i++) {
                SwitchControl control = controlList.get(i);
                if (control.getType().equals("task.flow")) {
                    if (control.getStatus().equals("0")) {
                        detailLayout.setVisibility(View.VISIBLE);
                    } else {
                        detailLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle("任务详情");
        topBar.updateBottomSeparatorColor(ContextCompat.getColor(this, R.color.transparent));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Wraps a server HTML fragment in a minimal document skeleton; the fixed base URL lets
     * relative paths in the fragment resolve against one host.
     */
    private void loadDetailHtml(String content) {
        final String css = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>";
        final String css2 = "</body>\n" +
                "</html>";
        // Every tab shares this one WebView, so each call replaces the page shown before.
        webView.loadDataWithBaseURL("http://media.example/",
                css + content + css2, "text/html", "utf-8", null);
    }

    /**
     * JavaScript and DOM storage are on so the fragments can run their scripts, and file access
     * from file URLs is off.
     */
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);

        // From API 21 the page may load mixed HTTP and HTTPS content; both branches turn on the
        // hardware layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // A fixed text zoom of 100 keeps the page's font sizes constant, with 16 as the default
        // size and 12 as the floor.
        settings.setTextZoom(100);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(false);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Single-column layout with the wide viewport and overview mode off makes content fit the
        // screen width instead of laying out at desktop width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);
        settings.setDomStorageEnabled(true);
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultFontSize(16);
        settings.setMinimumFontSize(12);
        settings.setGeolocationEnabled(true);
    }

    /**
     * Asynchronous; the presenter hands its result back through showTradeFloor.
     */
    private void loadTaskDetail() {
        presenter.requestTaskDetail(taskId);
    }

    /**
     * Sets only the "id" extra, so title stays null when the screen is opened this way.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Builds a fresh view and dialog on every call; the listeners are attached to the new views,
     * so stale handlers from an earlier dialog are not reused.
     */
    private void showAuthDialog() {
        View authView = LayoutInflater.from(this).inflate(R.layout.task_detail_dialog, null);
        ImageView closeView = authView.findViewById(R.id.home_dialog_close);
        EditText nameText = authView.findViewById(R.id.dialog_name);
        EditText phoneText = authView.findViewById(R.id.dialog_phone);
        EditText numberText = authView.findViewById(R.id.dialog_number);
        TextView cancelView = authView.findViewById(R.id.home_dialog_cancel);
        TextView confirmView = authView.findViewById(R.id.home_dialog_confirm);

        // Prefills the phone number saved in preferences; the user can still edit it before
        // confirming.
        phoneText.setText(SPUtils.getInstance().getString("phone"));

        RxView.clicks(closeView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        authDialog.dismiss();
                    }
                });
        RxView.clicks(cancelView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        authDialog.dismiss();
                    }
                });
        // The fields are checked in order name, phone, ID number; the first empty one shows its
        // prompt and stops, and only emptiness is tested, not the format.
        RxView.clicks(confirmView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String name = nameText.getText().toString();
                        String phone = phoneText.getText().toString();
                        String number = numberText.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.showShort("请输入真实姓名");
                            return;
                        }
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtils.showShort("请输入手机号");
                            return;
                        }
                        if (TextUtils.isEmpty(number)) {
                            ToastUtils.showShort("请输入身份证号码");
                            return;
                        }
                        submitAuth(name, phone, number);
                    }
                });
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen);
        // The dialog is not cancelable, so back presses and outside taps are ignored and only the
        // close, cancel or a successful submit dismiss it.
        builder.setCancelable(false);
        builder.setView(authView);
        authDialog = builder.create();

        // The width is the screen width minus 70 dp; for example a 1080 px screen at density 3
        // gives 1080 - 210 = 870 px, with height wrapping the content.
        if (authDialog != null && !authDialog.isShowing()) {
            authDialog.show();
            Window window = authDialog.getWindow();
            window.setDimAmount(0.4f);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.dialog_anim);
        }
    }

    /**
     * Sends the identity details with the stored user id; success is decided by result_code, not
     * by the HTTP status.
     */
    private void submitAuth(String name, String phone, String number) {
        HashMap<String, String> params = new HashMap<>();
        params.put("realName", name);
        params.put("idCode", number);
        params.put("phone", phone);
        params.put("userId", SPUtils.getInstance().getString("user_id"));
        NetHelper.postJson("https://api.example/api/userAuth/add", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int resultCode = response.getInt("result_code");
                    if (resultCode == 0) {
                        // getString throws a JSONException when result_data is missing, which
                        // jumps to the catch block before auth_status is stored.
                        response.getString("result_data");
                        // The stored "1" is what the action button and showTradeFloor read
                        // afterwards, so the next tap goes straight to applyTask or the contact
                        // screen.
                        SPUtils.getInstance().put("auth_status", "1");
                        detailLayout.setVisibility(View.VISIBLE);
                        authDialog.dismiss();
                        // Submitting the identity continues straight into the sign-up, so the user
                        // doesn't need to tap the action button again; tradeFloor is non-null here
                        // because the dialog only opens after the action handler's check.
                        applyTask();
                    } else {
                        ToastUtils.showShort(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                ToastUtils.showShort("网络异常");
            }
        });
    }

    /**
     * Without a loaded contact the screen still opens, just with no extras.
     */
    private void openContactService() {
        Intent intent = new Intent(this, ContactServiceActivity.class);
        // Fields of the first contact entry are copied as string extras.
        if (wechatAccount != null) {
            intent.putExtra("title", wechatAccount.getWechatName());
            intent.putExtra("wechat", wechatAccount.getWechatNum());
            intent.putExtra("phone", wechatAccount.getLinkPhone());
            intent.putExtra("content", wechatAccount.getContent());
        }
        startActivity(intent);
    }

    /**
     * Needs tradeFloor to be non-null; both callers are only reachable after the action handler
     * checked it.
     */
    private void applyTask() {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskCode", tradeFloor.getTaskCode());
        params.put("taskId", tradeFloor.getId());
        params.put("taskName", tradeFloor.getTaskName());
        params.put("userId", SPUtils.getInstance().getString("user_id"));
        // Location and address come from preferences as saved elsewhere; a missing key is sent
        // with whatever default SPUtils returns.
        params.put("longitude", SPUtils.getInstance().getString("longitude"));
        params.put("latitude", SPUtils.getInstance().getString("latitude"));
        params.put("address", SPUtils.getInstance().getString("address"));
        NetHelper.postJson("https://api.example/api/userTask/add", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int resultCode = response.getInt("result_code");
                    if (resultCode == 0) {
                        response.getString("result_data");
                        // The button gets the applied text right away, without reloading the
                        // detail.
                        actionButton.setText("已申请");
                        // Setting the local status to "1" makes the next action tap open the
                        // contact screen instead of applying again.
                        tradeFloor.setUserTaskStatus("1");
                        // Posts a plain string event so other subscribers on the default bus can
                        // react to a completed sign-up.
                        EventBus.getDefault().post("done_success");

                        openContactService();
                    } else {
                        ToastUtils.showShort(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                ToastUtils.showShort("网络异常");
            }
        });
    }

    /**
     * Asks for the storage permission group, shows LocationPermissionRationale when a rationale is
     * needed, and saves the screenshot only on grant; a denial is just logged.
     */
    private void requestStoragePermission() {
        AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).rationale(new LocationPermissionRationale())
                .onGranted(data -> saveScreenshot(data))
                .onDenied(data -> LogUtils.e("未获得权限" + data.toString()))
                .start();
    }

    /**
     * Captures the whole window, including the status bar area, from the decor view's drawing
     * cache.
     */
    private void saveScreenshot(List<String> data) {
        LogUtils.e("以获得权限" + data.toString());
        View rootView = getWindow().getDecorView().getRootView();
        // The cache must be enabled and built before getDrawingCache returns a bitmap of the
        // current frame.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache();
        // The file name is the current time in milliseconds, so each save goes to a new file in
        // the shared Download folder.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download" + File.separator +
                System.currentTimeMillis() + ".png";
        ImageUtils.save(bitmap, savePath, Bitmap.CompressFormat.PNG);

        // The media scanner broadcast makes the new PNG show up in gallery apps without a device
        // rescan.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(savePath);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);

        // Disabling the cache afterwards frees the bitmap the view was holding for it.
        rootView.setDrawingCacheEnabled(false);

        ToastUtils.showShort("保存图片到本地成功");
    }

    /**
     * Picks a layout from the service switch: "1" or no loaded task uses the first layout, any
     * other value the second; both must hold the close, copy and QR views found below.
     */
    private void showCopyDialog() {
        View copyView;
        if (tradeFloor != null) {
            if (tradeFloor.getServiceSwitch().equals("1")) {
                copyView = LayoutInflater.from(this).inflate(R.layout.done_task_dialog, null);
            } else {
                copyView = LayoutInflater.from(this).inflate(R.layout.done_task_dialog1, null);
            }
        } else {
            copyView = LayoutInflater.from(this).inflate(R.layout.done_task_dialog, null);
        }
        ImageView closeView = copyView.findViewById(R.id.home_dialog_close);
        TextView copyText = copyView.findViewById(R.id.home_dialog_copy);
        ImageView qrCodeView = copyView.findViewById(R.id.qr_code_img);

        if (tradeFloor != null) {
            // Loads the service QR image from the task's service code with 10 dp rounded corners,
            // and shows the service contact name as the copy text.
            ImageLoader.loadRoundImage(qrCodeView, this, tradeFloor.getServiceCode(), SizeUtils.dp2px(10));
            copyText.setText(tradeFloor.getServiceWechatName());
        }

        RxView.clicks(closeView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        copyDialog.dismiss();
                    }
                });
        RxView.clicks(copyText).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String str = copyText.getText().toString();
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies only the text after the first full-width colon, so "微信：abc" gives
                        // "abc"; without a colon indexOf returns -1, the start becomes 0 and the
                        // whole text is copied.
                        ClipData clip = ClipData.newPlainText("Label", str.substring(str.indexOf("：") + 1));
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showShort("复制成功");
                    }
                });
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen);
        builder.setCancelable(false);
        builder.setView(copyView);
        copyDialog = builder.create();

        if (copyDialog != null && !copyDialog.isShowing()) {
            copyDialog.show();
            Window window = copyDialog.getWindow();
            window.setDimAmount(0.4f);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.dialog_anim);
        }
    }

    /**
     * Needs qrBitmap to be set; otherwise a prompt is shown and nothing else happens.
     */
    private void confirmSaveScreenshot() {
        if (qrBitmap == null) {
            ToastUtils.showShort("请先生成二维码图片");
            return;
        }
        // On confirm it starts the storage permission request, then closes the dialog; the
        // screenshot itself is taken later, in the grant callback.
        showConfirmDialog("是否保存图片", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int which) {
                requestStoragePermission();
                dialog.dismiss();
            }
        });
    }

    private void placeholder() {
    }

}
