/*
 * Shows a paged list of notifications with pull-to-refresh, load-more and a top-bar action that
 * marks them all read. Each list request goes through NotifyPresenter with a pageNum and a fixed
 * pageSize of 10, and the presenter reports back through onNotificationsLoaded or
 * onAllReadSuccess. The shared page field decides in that callback whether the result replaces the
 * list or is appended. Tapping a row while logged in posts its id to the server; on success it
 * opens a detail screen and broadcasts a "read_success" string on EventBus.
 */
package com.brarotra.juejinren.home.notify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notify.NotificationAdapter;
import app.notify.presenter.NotifyPresenter;
import app.notify.view.NotificationView;
import app.util.SpaceItemDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.home.notify.model.NotificationBaseModel;
import com.brarotra.juejinren.home.notify.model.NotificationModel;
import com.brarotra.juejinren.me.about.CommonProblemDetailActivity;
import com.brarotra.juejinren.network.NetHelper;
import com.common.util.helper.ImmersionBarHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements NotificationView {

    private QMUITopBar topBar;

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private NotificationAdapter adapter;

    private NotifyPresenter presenter;

    /**
     * Current page, counted from 1. Refresh, resume and mark-all-read reset it to 1 and load-more
     * increments it; onNotificationsLoaded reads it when the response arrives, not the page that
     * request was sent for.
     */
    private int page = 1;

    @Override
    public boolean needImmersionBar() {
        return true;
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
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.notification_title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand button gets a freshly generated view id, so the layout needs no id for
        // it.
        Button markAllReadBtn = topBar.addRightTextButton(R.string.all_read, QMUIViewHelper.generateViewId());
        markAllReadBtn.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        // throttle clicks to one per 500 ms
        RxView.clicks(markAllReadBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                markAllReadOnServer();
            }
        });
    }

    /**
     * Assigns presenter, refreshLayout and adapter, which initListener and the click handlers
     * dereference, so this must run before any of them is used.
     */
    @Override
    public void initView() {
        initTopBar();

        presenter = new NotifyPresenter(this);

        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.excellent_goods_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NotificationAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15), SizeUtils.dp2px(10)));
    }

    /**
     * Load-more bumps page before fetching, so successive pulls request pages 2, 3, 4, and a
     * refresh drops back to 1.
     */
    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                fetchNotifications(page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page += 1;
                fetchNotifications(page);
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * checkLogin comes from the base activity; only when it returns true is the tapped row cast to
     * NotificationModel and opened, so the adapter's data must hold NotificationModel items.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (checkLogin()) {
            openNotificationDetail((NotificationModel) adapter.getData().get(position));
        }
    }

    private void markAllReadOnServer() {
        // An empty map is passed, so markAllRead gets no page or id from here.
        HashMap<String, String> params = new HashMap<>();
        presenter.markAllRead(params);
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        ImmersionBarHelper.applyDefaultStyle(
                immersionBar,true, R.color.color_white,true,0.0f
        )
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, so returning to the screen replaces the list.
        page = 1;
        fetchNotifications(page);
    }

    /**
     * For pageNum 3 this sends {"pageNum":"3","pageSize":"10"}, with both values as strings.
     */
    private void fetchNotifications(int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        presenter.loadNotifications(params);
    }

    /**
     * Posts the row id first and opens the detail screen only on result_code 0, passing the row's
     * own content and a fixed title, then posts "read_success" to EventBus subscribers of String
     * events.
     */
    private void openNotificationDetail(NotificationModel notification) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", notification.getId());
        NetHelper.postJson("https://server.example/api/informPush/list", map, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int result_code = response.getInt("result_code");
                    if (result_code == 0) {
                        String result_data = response.getString("result_data");
                        CommonProblemDetailActivity.start(NotificationActivity.this, notification.getContent(), "公告详情");
                        EventBus.getDefault().post("read_success");
                    } else {
                        // A nonzero code shows the server's result_msg as a long toast; a missing
                        // key makes getString throw JSONException, which is only printed.
                        String result_msg = response.getString("result_msg");
                        ToastUtils.showLong(result_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {

            }
        });
    }

    @Override
    public void onNotificationsLoaded(NotificationBaseModel baseModel) {
        // A null model is ignored.
        if (baseModel != null) {
            // The argument is true on the last page.
            refreshLayout.setNoMoreData(baseModel.isLastPage());
            // Page 1 replaces the adapter's data through setNewData and finishes the refresh
            // indicator; any later page is appended with addData and finishes the load-more
            // indicator.
            if (page == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(baseModel.getList());
            } else {
                refreshLayout.finishLoadMore();
                adapter.addData(baseModel.getList());
            }
        }
    }

    @Override
    public void onAllReadSuccess() {
        // Refetches from page 1, so the rows shown lose their unread markers.
        page = 1;
        fetchNotifications(page);
        // The same "read_success" event a tapped row posts, sent after the reload has been
        // requested.
        EventBus.getDefault().post("read_success");
    }
}
