/*
 * Lets the user fill in and publish a task, then confirms success in a dialog. initView finds the
 * inputs and creates the presenter, and initListener subscribes to the submit button, so initView
 * must run first. A submit click goes through submitTask, which checks the fields, builds the
 * request map and calls addIssueTask; the presenter reports back through onIssueSuccess, which
 * shows a modal dialog whose two buttons both close it and end the activity.
 */
package com.brarotra.juejinren.me.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.task.list.presenter.TaskIssuePresenter;
import app.task.list.view.TaskIssueView;
import com.jakewharton.rxbinding2.view.RxView;
import com.common.util.helper.ImmersionBarHelper;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PublishTaskActivity extends BaseActivity implements TaskIssueView {

    private QMUITopBar topBar;
    private TextView submitButton;
    private EditText titleInput;
    private EditText priceInput;
    private EditText phoneInput;
    private EditText timeInput;
    private EditText descInput;
    private AlertDialog successDialog;

    private TaskIssuePresenter presenter;

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public boolean needEventBus() {
        return false;
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.color_white, true, 0).navigationBarWithKitkatEnable(false).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_task;
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.publish_task_title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {

        // throttleFirst passes the first click and drops any further clicks within the next 500
        // ms, so a quick double tap sends one request.
        RxView.clicks(submitButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        submitTask();
                    }
                });
    }

    /**
     * Fields are checked in a fixed order, title, price, phone, then time; the first empty one
     * shows its prompt and returns without sending. The description is never checked and may be
     * sent empty.
     */
    private void submitTask() {
        String title = titleInput.getText().toString();
        String price = priceInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String time = timeInput.getText().toString();
        String desc = descInput.getText().toString();

        // TextUtils.isEmpty only catches an empty string; a value made of spaces passes and is
        // sent as typed.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入岗位名称");
            return;
        }

        if (TextUtils.isEmpty(price)) {
            ToastUtils.showShort("请输入工资预算");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(time)) {
            ToastUtils.showShort("结算周期");
            return;
        }

        // Request keys differ from the view names: the time input is sent as closePeriod and the
        // description as content.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("price", price);
        params.put("phone", phone);
        params.put("closePeriod", time);
        params.put("content", desc);

        presenter.addIssueTask(params);
    }

    @Override
    public void initView() {
        initTopBar();

        // The presenter is created here rather than in initData, and must exist before any submit
        // reaches submitTask.
        presenter = new TaskIssuePresenter(this);

        titleInput = findViewById(R.id.publish_task_title);
        priceInput = findViewById(R.id.publish_task_price);
        phoneInput = findViewById(R.id.publish_task_phone);
        timeInput = findViewById(R.id.publish_task_time);
        descInput = findViewById(R.id.publish_task_desc);
        submitButton = findViewById(R.id.login_commit);
    }

    @Override
    public void onIssueSuccess() {
        showSuccessDialog();
    }

    /**
     * The dialog view is inflated with no parent, and its click handlers reference successDialog,
     * which is assigned below before any click can arrive.
     */
    private void showSuccessDialog() {
        View view = LayoutInflater.from(PublishTaskActivity.this).inflate(R.layout.publish_success_dialog, null);
        ImageView dialogClose = view.findViewById(R.id.home_dialog_close);
        TextView confirmBtn = view.findViewById(R.id.home_dialog_confirm);

        RxView.clicks(dialogClose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        successDialog.dismiss();
                        finish();
                    }
                });

        RxView.clicks(confirmBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        successDialog.dismiss();
                        finish();
                    }
                });

        AlertDialog.Builder builder = new AlertDialog.Builder(PublishTaskActivity.this, R.style.Dialog_Fullscreen);
        // Not cancelable, so back or an outside tap cannot dismiss it; the only ways out are the
        // two buttons, which also finish the activity.
        builder.setCancelable(false);
        builder.setView(view);
        successDialog = builder.create();
        if (successDialog != null && !successDialog.isShowing()) {
            successDialog.show();
            Window mWindow = successDialog.getWindow();
            mWindow.setDimAmount(0.7f);
            mWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Width is the screen width minus 70dp; on a 1080 px wide screen at density 3, 70dp is
            // 210 px, so the dialog is 870 px wide, with height fitting its content.
            lp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(lp);
            mWindow.setWindowAnimations(R.style.dialog_anim);
        }
    }
}
