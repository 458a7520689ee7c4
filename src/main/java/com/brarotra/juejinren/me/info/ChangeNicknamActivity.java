/*
 * Lets a user edit their nickname in a text field and send it through UserInfoPresenter, which
 * reports back through the NicknameView callback showNickname. The field starts from the stored
 * "name", the clear icon is visible only while the field holds text, and both buttons are
 * throttled. The submit path trims the input, rejects an empty result with a hint toast, and sends
 * the name together with the stored "user_id".
 */
package com.brarotra.juejinren.me.info;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import app.account.presenter.UserInfoPresenter;
import app.account.view.NicknameView;
import com.jakewharton.rxbinding2.view.RxView;
import com.common.util.helper.ImmersionBarHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Edits the nickname. On success the new name is stored, announced on the EventBus, and handed
 * back to PersonalInformationActivity as result 101 with the extra "nickName".
 */
public class ChangeNicknamActivity extends BaseActivity implements NicknameView {
    private QMUITopBar topBar;
    private EditText nicknameEdit;
    private ImageView nicknameClearIcon;
    private TextView commitText;
    private UserInfoPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    public void initView() {
        initTopBar();
        // The presenter takes this activity as its NicknameView, so its success callback lands in
        // showNickname below.
        presenter = new UserInfoPresenter(this);
        nicknameEdit = findViewById(R.id.change_nickname_et);
        nicknameClearIcon = findViewById(R.id.change_nickname_cancel);
        commitText = findViewById(R.id.login_commit);
        // Starts from the stored name; the watcher below is not attached yet, so the clear icon
        // is set here.
        nicknameEdit.setText(SPUtils.getInstance().getString("name"));
        nicknameClearIcon.setVisibility(nicknameEdit.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        // Clearing the text also fires the watcher below, which then hides the icon itself.
        RxView.clicks(nicknameClearIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> nicknameEdit.getText().clear());

        // throttleFirst passes the first tap and drops any others within 500 ms, so a double tap
        // sends one update, not two.
        RxView.clicks(commitText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> submitNickname());

        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nicknameClearIcon.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.change_nickname_title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submitNickname() {
        // Trimming first means input of only spaces, such as "   ", becomes empty and is rejected
        // below instead of being sent.
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort(getString(R.string.change_nickname_hint));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("nickName", nickname);
        // The user is identified by the id stored at login, not by anything on this screen.
        map.put("id", SPUtils.getInstance().getString("user_id"));
        presenter.updateInfo(map);
    }

    @Override
    public void showNickname(String nickname) {
        // The name is stored before the event is posted, so a subscriber that reads the stored
        // value sees the new one.
        SPUtils.getInstance().put("name", nickname);
        // ProfileFragment refreshes its name label from the stored "name" on any String event.
        EventBus.getDefault().post(nickname);
        Intent intent = new Intent();
        intent.putExtra("nickName", nickname);
        // setResult must come before finish so the calling screen receives 101 and the extra.
        setResult(101, intent);
        finish();
    }

    @Override
    public boolean needLoadService() {
        // Nothing is loaded when the screen opens; the only request is the submit.
        return false;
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
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // applyDefaultStyle returns the builder, so extra options such as the navigation-bar
        // setting chain on before init() applies them all.
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.transparent, true, 0.2F).navigationBarWithKitkatEnable(false).init();
    }
}
