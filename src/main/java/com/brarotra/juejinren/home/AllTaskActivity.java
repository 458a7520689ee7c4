/*
 * Paged list of all tasks, built on HomePresenter and its HomeView callbacks, of which only
 * showTradeFloor is used. initView creates the views and adapter, initListener wires
 * pull-to-refresh, load-more and item taps onto them, and initData creates the presenter and asks
 * for page 1. Each request goes through requestPage with the shared pageNum counter, and
 * showTradeFloor reads that same counter to either replace or append the list. Because
 * initListener dereferences refreshLayout and adapter, and requestPage dereferences presenter,
 * those fields must be set before the methods that use them run.
 */
package com.brarotra.juejinren.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.presenter.HomePresenter;
import app.home.tabs.TradeFloorAdapter;
import app.home.view.HomeView;
import app.util.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.base.CommonWebActivity;
import com.brarotra.juejinren.home.model.BannerBaseBean;
import com.brarotra.juejinren.home.model.TradeFloorBaseModel;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.brarotra.juejinren.me.about.model.HomeDialogModel;
import com.brarotra.juejinren.me.about.model.MessageCountModel;
import com.brarotra.juejinren.me.about.model.ServiceInfoModel;
import com.brarotra.juejinren.trade.TaskDetailActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

/**
 * 所有任务
 */
public class AllTaskActivity extends BaseActivity implements HomeView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QMUITopBar topBar;
    private TradeFloorAdapter adapter;
    private HomePresenter presenter;

    private String title;
    private String isRapid;
    /**
     * One-based page counter. Load-more increments it, refresh resets it to 1, and showTradeFloor
     * reads it to pick replace or append.
     */
    private int pageNum = 1;


    /**
     * Pages always hold 10 items; the presenter delivers the result asynchronously to
     * showTradeFloor.
     */
    private void requestPage(int pageNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", "10");
        presenter.loadTasks(map);
    }


    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(getString(R.string.all_task));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The position indexes the adapter's current data, so it refers to the list as last replaced
     * or appended.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TradeFloorModel model = (TradeFloorModel) adapter.getData().get(position);
        // Type 0 opens the native detail screen by id and needs no login. Any other type opens the
        // task's skip url in CommonWebActivity, but only when checkLogin passes. The model is
        // passed along so that screen can report the visit.
        if (model.getType() == 0) {
            TaskDetailActivity.start(AllTaskActivity.this, model.getId());
        } else {
            if (checkLogin()) {
                CommonWebActivity.startWithTradeFloor(AllTaskActivity.this, model.getSkipUrl(), "", model);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_task;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The presenter has to exist before requestPage is called, since requestPage hands the
        // query straight to it.
        presenter = new HomePresenter(this);
        requestPage(pageNum);
    }


    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pre-increment, so after page 1 has loaded the first load-more asks for page 2.
                ++pageNum;
                requestPage(pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout rf) {
                // Resetting to 1 makes showTradeFloor replace the list instead of appending the
                // refreshed page.
                pageNum = 1;
                requestPage(pageNum);
            }
        });

        // The lambda's adapter parameter shadows the field but refers to the same adapter the
        // listener is attached to.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }

    /**
     * Left empty because the top bar is built in initView through initTopBar.
     */
    @Override
    public void initTitleBar() {

    }

    @Override
    public void initView() {
        initTopBar();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.excellent_goods_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TradeFloorAdapter();
        recyclerView.setAdapter(adapter);
        // Adds 10dp of spacing, converted to pixels, for both decoration values.
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(10), SizeUtils.dp2px(10)));
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    /**
     * HomeView callbacks this screen has no use for are empty; only showTradeFloor acts on
     * presenter results.
     */
    @Override
    public void showBanners(BannerBaseBean bannerBaseBean) {

    }

    @Override
    public void showMessageCount(MessageCountModel messageCountBean) {

    }

    @Override
    public void showTradeFloor(TradeFloorBaseModel tradeFloorBessBean) {
        if (tradeFloorBessBean != null) {
            // When the server reports no next page, the footer stops offering load-more until a
            // refresh clears the flag through a later response.
            refreshLayout.setNoMoreData(!tradeFloorBessBean.isHasNextPage());
            // Page 1 comes from the first load or a refresh, so it ends the refresh animation and
            // replaces the data. Any later page ends the load-more animation and appends, so page
            // 3 adds its items after those of pages 1 and 2.
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(tradeFloorBessBean.getList());
            } else {
                refreshLayout.finishLoadMore();
                adapter.addData(tradeFloorBessBean.getList());
            }
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showServiceInfo(ServiceInfoModel serviceInfoModel) {

    }

    @Override
    public void showSwitchControl(String isOpen) {

    }

    @Override
    public void onRunRecorded() {

    }

    @Override
    public void showHomeDialog(HomeDialogModel homeDialogData) {

    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }
}
