/*
 * Shows the tasks of the user whose id is stored under user_id in a pull-to-refresh list that
 * loads ten items per page. initData creates the presenter and asks for page 1; pull-to-refresh
 * and load-more move the shared page field and request that page; the presenter answers through
 * onTaskListLoaded, which reads page to decide whether to replace or append the rows. Tapping a
 * row, if checkLogin passes, opens the detail screen for that task's id.
 */
package com.brarotra.juejinren.me.task;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.list.TaskListAdapter;
import app.task.list.presenter.TaskListPresenter;
import app.task.list.view.TaskListView;
import app.util.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.common.util.helper.ImmersionBarHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.brarotra.juejinren.me.task.model.TaskBaseModel;
import com.brarotra.juejinren.me.task.model.TaskModel;
import com.brarotra.juejinren.trade.TaskDetailActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public class MyTaskActivity extends BaseActivity implements TaskListView {

    private QMUITopBar topBar;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private TaskListAdapter adapter;

    private TaskListPresenter presenter;

    /**
     * Current page, starting at 1; changed only by the refresh listener and read by
     * onTaskListLoaded, so it must already hold the requested page when the response arrives.
     */
    private int page = 1;

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        presenter = new TaskListPresenter(this);

        // The page field already starts at 1, so this first load is handled as a refresh and
        // replaces the empty list.
        requestTasks(1);
    }

    /**
     * The parameter shadows the page field; the body uses only the argument, and the field is not
     * changed here.
     */
    private void requestTasks(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", "10");
        // userId is read from the default SPUtils store under the key user_id, so it reflects
        // whatever was saved there earlier.
        params.put("userId", SPUtils.getInstance().getString("user_id"));
        presenter.loadTaskList(params);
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
        return R.layout.activity_my_task;
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.my_task_title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // pull to refresh: start again from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                requestTasks(page);
            }

            // load more: request the next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The field is advanced before the request, so onTaskListLoaded sees page > 1 and
                // appends; for example after two load-mores page is 3 and page 3's rows go after
                // the first 20.
                page++;
                requestTasks(page);
            }
        });

        // The lambda's adapter parameter shadows the field; it is the adapter that raised the
        // click, passed on unchanged.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onTaskItemClick(adapter, view, position);
        });
    }

    private void onTaskItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (checkLogin()) {
            // The cast assumes every item in the adapter's data is a TaskModel; any other type
            // throws ClassCastException here.
            TaskModel model = (TaskModel) adapter.getData().get(position);

            TradeFloorModel tradeFloorModel = new TradeFloorModel();
            tradeFloorModel.setTaskName(model.getTaskName());
            tradeFloorModel.setTaskLogo(model.getTaskLogo());
            tradeFloorModel.setTaskFeature(model.getTaskFeature());
            tradeFloorModel.setTaskEarn(model.getTaskEarn());
            tradeFloorModel.setTaskArea(model.getTaskArea());
            tradeFloorModel.setServiceCode(model.getServiceCode());
            tradeFloorModel.setDesc(model.getTaskDesc());
            tradeFloorModel.setUserTaskStatus("1");
            tradeFloorModel.setTaskDetail(model.getTaskDetail());
            tradeFloorModel.setTaskRewards(model.getTaskRewards());
            tradeFloorModel.setTaskSettlement(model.getTaskSettlement());
            tradeFloorModel.setVideoDetail(model.getVideoDetail());
            tradeFloorModel.setServiceWechatName(model.getServiceWechatName());

            TaskDetailActivity.start(this, model.getTaskId());
        }

    }

    @Override
    public void initView() {
        initTopBar();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.excellent_goods_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TaskListAdapter();
        recyclerView.setAdapter(adapter);
        // 15dp and 10dp are converted to pixels for the current screen density before
        // SpaceItemDecoration receives them; at density 3 they become 45 and 30 px.
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15), SizeUtils.dp2px(10)));
    }

    @Override
    public void onTaskListLoaded(TaskBaseModel response) {
        // A null response changes nothing, so neither finishRefresh nor finishLoadMore is called
        // for it.
        if (response != null) {

            // When the server reports no further page, setNoMoreData(true) stops further
            // load-more; a later response with hasNextPage true turns it back on.
            boolean finish = !response.hasNextPage();
            refreshLayout.setNoMoreData(finish);

            if (page == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(response.getList());
            } else {
                refreshLayout.finishLoadMore();
                adapter.addData(response.getList());
            }


        }
    }
}
