/*
 * Pages through the common-question list with pull-to-refresh and load-more. initData creates the
 * presenter and asks for page 1. Each gesture sets page and calls requestProblems, and the
 * presenter answers through showProblems. The shared page field tells replies apart: page 1
 * replaces the adapter data, and any later page is appended. A tap reads the question and answer
 * from the adapter and passes both to CommonProblemDetailActivity.
 */
package com.brarotra.juejinren.me.about;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.about.CommonProblemAdapter;
import app.about.presenter.CommonProblemPresenter;
import app.about.view.CommonProblemView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.common.util.helper.ImmersionBarHelper;

import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.me.about.model.CommonProblemBaseModel;
import com.brarotra.juejinren.me.about.model.CommonProblemModel;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the common questions ten at a time. A tap opens the answer in CommonProblemDetailActivity.
 */
public class CommonProblemActivity extends BaseActivity implements CommonProblemView {

    /**
     * Sent as pageSize, so each reply holds at most ten questions.
     */
    private static final int PAGE_SIZE = 10;

    private QMUITopBar topBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonProblemAdapter adapter;
    private CommonProblemPresenter presenter;

    /**
     * The page last requested; a reply for page 1 replaces the list, any other extends it.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        // Same top bar, refresh layout and list as the my-task screen.
        return R.layout.activity_my_task;
    }

    @Override
    public void initView() {
        initTopBar();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.excellent_goods_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonProblemAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        presenter = new CommonProblemPresenter(this);
        // The first load uses page's starting value of 1.
        requestProblems(page);
    }

    private void requestProblems(int page) {
        HashMap<String, String> params = new HashMap<>();
        // Both values are sent as strings, e.g. page 3 sends pageNum "3" and pageSize "10".
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        presenter.loadList(params);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes the reply replace the list instead of adding to it.
                page = 1;
                requestProblems(page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Raised before the request so showProblems sees the new number and appends the
                // reply.
                page++;
                requestProblems(page);
            }
        });

        // The lambda's adapter parameter hides the field; its items are cast to
        // CommonProblemModel.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CommonProblemModel problem = (CommonProblemModel) adapter.getData().get(position);
            CommonProblemDetailActivity.start(this, problem.getAnswer(), problem.getQuestion());
        });
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.common_problem_title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showProblems(CommonProblemBaseModel res) {
        // Only a non-null page is applied.
        if (res != null) {
            List<CommonProblemModel> list = res.getList();
            // Set from the reply's hasNextPage, e.g. false turns load-more off until the next
            // refresh.
            refreshLayout.setNoMoreData(!res.isHasNextPage());
            // Tests the field, not the reply, so the branch follows the last page requested.
            if (page == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(list);
            } else {
                refreshLayout.finishLoadMore();
                adapter.addData(list);
            }
        }
    }

    @Override
    public boolean needLoadService() {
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
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.color_white, true, 0).navigationBarWithKitkatEnable(false).init();
    }
}
