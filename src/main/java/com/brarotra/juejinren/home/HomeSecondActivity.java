package com.brarotra.juejinren.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.HomeTradeAdapter;
import app.home.presenter.ProductListPresenter;
import app.module.core.home.view.TradeFloorView;
import app.util.SpaceItemDecoration;
import c.p.a.b.d.a.f_2;
import c.p.a.b.d.d.h_2;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.home.model.HomeProductBean;
import com.brarotra.juejinren.home.model.TradeFloorBaseModel;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public class HomeSecondActivity extends BaseActivity implements TradeFloorView {

    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QMUITopBar topBar;
    private HomeTradeAdapter adapter;
    private ProductListPresenter presenter;
    private String isRapid;
    private String isRateLow;
    private String isHeigh;
    private String isHeighPass;

    private String title;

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
        topBar.l0(title);
        topBar.f().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isActionAllowed()) {
            HomeProductBean item = (HomeProductBean) adapter.getData().get(position);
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
        presenter = new ProductListPresenter(this);
        requestPage(pageNum);
    }

    @Override
    public void initListener() {
        refreshLayout.g0(new h_2() {
            @Override
            public void a(@NonNull f_2 refreshLayout) {
                ++pageNum;
                requestPage(pageNum);
            }

            @Override
            public void j(@NonNull f_2 rf) {
                pageNum=1;
                requestPage(pageNum);
            }
        });

        adapter.u1((adapter, view, position) -> {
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
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(10), SizeUtils.dp2px(10)));
    }

    @Override
    public boolean needsNetworkData() {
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
            refreshLayout.b(!tradeFloorBessBean.isHasNextPage());
            if (pageNum == 1) {
                refreshLayout.q();
                adapter.o1(tradeFloorBessBean.getList());
            } else {
                refreshLayout.i();
                adapter.i(tradeFloorBessBean.getList());
            }
        }
    }
}
