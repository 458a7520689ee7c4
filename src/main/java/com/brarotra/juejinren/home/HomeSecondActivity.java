/*
 * Filtered product list opened with a title and four filter flags as Intent extras. initTitleBar
 * copies those extras into fields that initTopBar and requestPage later read, so it has to run
 * before both. initView builds the list, initListener wires refresh and load-more onto it, and
 * initData creates the ProductListPresenter and requests page 1. Results come back through
 * showTradeFloor, which uses the shared pageNum counter to replace or append.
 */
package com.brarotra.juejinren.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.HomeTradeAdapter;
import app.home.presenter.ProductListPresenter;
import app.home.view.TradeFloorView;
import app.util.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.home.model.TradeFloorBaseModel;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public class HomeSecondActivity extends BaseActivity implements TradeFloorView {

    /**
     * One-based page counter, shared by the refresh listeners and showTradeFloor.
     */
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QMUITopBar topBar;
    private HomeTradeAdapter adapter;
    private ProductListPresenter presenter;
    /**
     * These four filters hold the raw Intent strings and are null when the starter omitted them;
     * the HashMap in requestPage accepts those nulls.
     */
    private String isRapid;
    private String isRateLow;
    private String isHeigh;
    private String isHeighPass;

    private String title;

    /**
     * Every request carries the page, a fixed size of 10, a fixed inlet of "1", the four filters
     * as received, and appId and ditchId read from the default SPUtils store.
     */
    private void requestPage(int pageNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", "10");
        map.put("inlet", "1");
        map.put("isRapid", isRapid);
        map.put("isRateLow", isRateLow);
        map.put("isHeigh", isHeigh);
        map.put("isHeighPass", isHeighPass);
        map.put("appId", SPUtils.getInstance().getString("appId"));
        map.put("ditchId", SPUtils.getInstance().getString("ditchId"));
        presenter.loadProducts(map);
    }


    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        // title is only set once initTitleBar has read the Intent, so the bar shows it only if
        // that ran first.
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (checkLogin()) {
            TradeFloorModel item = (TradeFloorModel) adapter.getData().get(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_second;
    }

    @Override
    public void initTitleBar() {
        title = getIntent().getStringExtra("title");
        isRapid = getIntent().getStringExtra("isRapid");
        isRateLow = getIntent().getStringExtra("isRateLow");
        isHeigh = getIntent().getStringExtra("isHeigh");
        isHeighPass = getIntent().getStringExtra("isHeighPass");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The presenter is created before the first requestPage, which passes the query straight
        // to it.
        presenter = new ProductListPresenter(this);
        requestPage(pageNum);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pre-increment asks for the next page; after page 2 has loaded, this requests
                // page 3.
                ++pageNum;
                requestPage(pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout rf) {
                // Resetting to 1 makes showTradeFloor replace the list with the fresh first page.
                pageNum=1;
                requestPage(pageNum);
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }


    @Override
    public void initView() {
        initTopBar();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.excellent_goods_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HomeTradeAdapter();
        recyclerView.setAdapter(adapter);
        // Adds 10dp of spacing, converted to pixels, for both decoration values.
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(10), SizeUtils.dp2px(10)));
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public void showTradeFloor(TradeFloorBaseModel tradeFloorBessBean) {
        if (tradeFloorBessBean != null) {
            // A missing next page switches the footer to its no-more-data state.
            refreshLayout.setNoMoreData(!tradeFloorBessBean.isHasNextPage());
            // Page 1 ends the refresh animation and replaces the adapter data; any later page ends
            // load-more and appends to it.
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(tradeFloorBessBean.getList());
            } else {
                refreshLayout.finishLoadMore();
                adapter.addData(tradeFloorBessBean.getList());
            }
        }
    }
}
