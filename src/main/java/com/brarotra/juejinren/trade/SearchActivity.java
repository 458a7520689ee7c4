/*
 * Searches tasks by name and shows the results as a paged, refreshable list. Search button taps
 * and the keyboard search action both store the field text in taskName, reset pageNum to 1 and
 * call loadPage. loadPage sends the page number, a page size of 10 and taskName to the
 * HomePresenter created in initData. Results arrive in showTradeFloor, which replaces the list
 * when pageNum is 1 and appends otherwise, so pageNum is the state shared between request and
 * response. Pull to refresh restarts at page 1, load-more advances one page with the same
 * taskName, and tapping a result opens a task detail screen or, after a login check, a web page.
 */
package com.brarotra.juejinren.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.view.HomeView;
import app.home.presenter.HomePresenter;
import app.home.tabs.TradeFloorAdapter;
import app.util.SpaceItemDecoration;
import com.jakewharton.rxbinding2.view.RxView;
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
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends BaseActivity implements HomeView {

    private QMUITopBar topBar;

    private RecyclerView recyclerView;
    private ImageButton closeBtn;
    private EditText searchEt;
    private ImageView cancelImg;
    private TextView searchTv;
    private TradeFloorAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private String keyword;
    private String hint;
    /***
     * 当前页数
     */
    private int pageNum = 1;
    /**
     * Search text of the last submitted query; refresh and load-more reuse it, and it stays null
     * until a search is run.
     */
    private String taskName;
    private HomePresenter presenter;

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Passes this activity, which implements HomeView, to the presenter; loadPage relies on
        // presenter being created here before any search or refresh.
        presenter = new HomePresenter(this);
    }

    /**
     * The Disposables returned by the subscribe calls below are not stored; the annotation
     * silences the lint check that flags an ignored result.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the shared counter before loading, so when the response comes back
                // showTradeFloor sees a value above 1 and appends; after page 1, the first
                // load-more requests page 2.
                pageNum++;
                loadPage(pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 so the response replaces the current rows instead of appending.
                pageNum = 1;
                loadPage(pageNum);
            }
        });

        /*** item点击事件*/
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });

        RxView.clicks(cancelImg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Clearing the text fires afterTextChanged with an empty Editable, which hides
                // this cancel icon again.
                searchEt.getText().clear();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel icon is shown only while the field holds text: empty gives GONE, one
                // or more characters give VISIBLE.
                if (s.length() == 0)
                    cancelImg.setVisibility(View.GONE);
                else
                    cancelImg.setVisibility(View.VISIBLE);
            }
        });
        RxView.clicks(searchTv).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Takes a new query from the field and restarts paging so the previous query's
                // rows are replaced.
                taskName = searchEt.getText().toString();
                pageNum = 1;
                loadPage(pageNum);
            }
        });
        RxView.clicks(closeBtn).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search action; any other action returns
                // false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    taskName = searchEt.getText().toString();
                    pageNum = 1;
                    loadPage(pageNum);
                    return true;
                } else {
                    return false;
                }
            }
        });


    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked model comes from the adapter's data at position. Type 0 opens
        // TaskDetailActivity with the model id; any other type opens its skipUrl in
        // CommonWebActivity, but only when checkLogin returns true, otherwise nothing is opened
        // here.
        TradeFloorModel model = (TradeFloorModel) adapter.getData().get(position);
        if (model.getType() == 0) {
            TaskDetailActivity.start(this, model.getId());
        } else {
            if (checkLogin())
                CommonWebActivity.startWithTradeFloor(this, model.getSkipUrl(), "", model);
        }
    }

    /**
     * The parameter hides the pageNum field, though every caller passes the field. Values are
     * strings: page 2 gives pageNum "2", pageSize "10" and taskName as last searched, and a null
     * taskName is stored as is since HashMap accepts null values.
     */
    private void loadPage(int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("taskName", taskName);
        presenter.loadTasks(params);
    }

    @Override
    public void showTradeFloor(TradeFloorBaseModel tradeFloorBaseModel) {
        if (tradeFloorBaseModel != null) {
            // The no-more-data flag is the inverse of hasNextPage and is set on every non-null
            // response, so a page without a next page stops load-more and a later page-1 response
            // with a next page turns it back on.
            refreshLayout.setNoMoreData(!tradeFloorBaseModel.isHasNextPage());
            // Chooses replace or append from the field's current value, not from the page of the
            // request that produced this response.
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(tradeFloorBaseModel.getList());
            } else {
                refreshLayout.finishLoadMore();
                adapter.addData(tradeFloorBaseModel.getList());
            }
        }
    }

    /**
     * The remaining HomeView callbacks are left empty; this screen only uses task results.
     */
    @Override
    public void showServiceInfo(ServiceInfoModel serviceInfoModel) {

    }

    @Override
    public void showMessageCount(MessageCountModel messageCountModel) {

    }

    @Override
    public void showSwitchControl(String resultInfo) {

    }

    @Override
    public void showHomeDialog(HomeDialogModel model) {

    }

    @Override
    public void showBanners(BannerBaseBean bannerBaseBean) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onRunRecorded() {

    }

    @Override
    public void initView() {
        initState();
        closeBtn = findViewById(R.id.search_close);
        searchEt = findViewById(R.id.search_et);
        cancelImg = findViewById(R.id.search_cancel);
        searchTv = findViewById(R.id.search_search_tv);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.excellent_goods_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TradeFloorAdapter();
        recyclerView.setAdapter(adapter);
        // Adds spacing between rows, passing 10 dp converted to pixels as both arguments.
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(10),SizeUtils.dp2px(10)));

    }

    private void initState() {
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }
}
