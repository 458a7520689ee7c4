/*
 * Shows a customer-service chat screen whose messages are a list of ContactListBean rows drawn by
 * ContactListAdapter, with each row's type number choosing what is shown. initTitleBar copies the
 * title, WeChat id, phone number and greeting text from the launching Intent into fields. initView
 * then builds the top bar and seeds the list with one type 0 row holding that text, so the extras
 * must be read before the views are built. initListener wires the WeChat, phone and send controls
 * and the row buttons. Each new message goes through addItem, which appends to the shared
 * contactList and scrolls to it.
 */
package com.brarotra.juejinren.trade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.tabs.ContactListAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.trade.model.ContactListBean;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 联系客服
 */
public class ContactServiceActivity extends BaseActivity {

    private QMUITopBar topBar;
    private String title;

    private TextView wechatTv;
    private TextView phoneTv;
    private String wechat;
    private String phone;
    private String content;
    /**
     * Backing list handed to the adapter in initView; addItem appends here and then only notifies
     * the adapter, so it relies on the adapter displaying this same list object.
     */
    private List<ContactListBean> contactList;
    private RecyclerView recyclerView;
    private ContactListAdapter adapter;
    private EditText inputEt;
    private ImageView sendImg;

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public void initTitleBar() {
        // These extras feed initView and addItem, which run later; any extra absent from the
        // Intent is left null.
        title = getIntent().getStringExtra("title");
        wechat = getIntent().getStringExtra("wechat");
        phone = getIntent().getStringExtra("phone");
        content = getIntent().getStringExtra("content");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // Lays content out inside the system windows with a white fill behind the status bar, and
        // asks for dark status bar icons so they show against the white.
        immersionBar.fitsSystemWindows(true, R.color.color_white).statusBarDarkFont(true, 0.0F)
                .navigationBarWithKitkatEnable(false).init();
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        // throttleFirst passes the first tap and drops any further taps in the next 500 ms, so a
        // quick double tap adds only one type 1 row.
        RxView.clicks(wechatTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                addItem("", 1);
            }
        });
        RxView.clicks(phoneTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Passes the phone number read in initTitleBar to callPhone.
                callPhone(phone);
            }
        });
        RxView.clicks(sendImg).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Consumer<Object> () {
            @Override
            public void accept(Object o) throws Exception {
                // The text is read before the field is cleared, so the typed message becomes the
                // type 2 row and the box is empty for the next one.
                String input = inputEt.getText().toString();
                inputEt.getText().clear();
                addItem(input, 2);
            }
        });



        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.contact_disagree: {
                        // Looks the row up in the adapter's own data by position, marks it
                        // rejected with the string "1", and redraws only that row rather than the
                        // whole list.
                        ContactListBean bean = (ContactListBean) adapter.getData().get(position);
                        bean.setIsReject("1");
                        adapter.notifyItemChanged(position);
                        break;
                    }
                    case R.id.contact_agree: {
                        // Agreeing appends a new type 3 row instead of changing the tapped row.
                        addItem("", 3);
                        break;
                    }
                    case R.id.contact_wechat_copy:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the WeChat id from the Intent extras, not text shown in the row,
                        // to the clipboard as plain text.
                        ClipData clip = ClipData.newPlainText("Label", ContactServiceActivity.this.wechat);
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showShort("复制成功");
                        break;
                }
            }
        });
    }

    /**
     * Each added row carries the screen title as the WeChat name and the WeChat id. The parameter
     * content hides the field of the same name, so the row text is the argument, not the greeting
     * from the Intent. After notifying, it scrolls to size - 1, the newest row; with the seed row
     * and one addition that is position 1.
     */
    private void addItem(String content, int type) {
        ContactListBean bean = new ContactListBean(type);
        bean.setWechatName(title);
        bean.setWechatNum(wechat);
        bean.setText(content);
        contactList.add(bean);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(contactList.size() - 1);
    }

    @Override
    public void initView() {
        // initTopBar reads title, so initTitleBar must already have run.
        initTopBar();
        wechatTv = findViewById(R.id.contact_wechat);
        phoneTv = findViewById(R.id.contact_phone_tv);
        recyclerView = findViewById(R.id.excellent_goods_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactListAdapter();
        contactList = new ArrayList<>();
        // The list starts with one type 0 row carrying the greeting text, so it is never empty and
        // added rows get positions from 1.
        ContactListBean bean = new ContactListBean(0);
        bean.setContent(content);
        contactList.add(bean);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(contactList);
        inputEt = findViewById(R.id.input_et);
        sendImg = findViewById(R.id.send_img);

        // Only these three child views report clicks to the listener set in initListener; taps on
        // other row views are not delivered there.
        adapter.addChildClickViewIds(R.id.contact_agree, R.id.contact_disagree, R.id.contact_wechat_copy);
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_service;
    }
}
