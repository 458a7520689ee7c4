/*
 * Shows a paged job list in a RecyclerView inside a SmartRefreshLayout. Requests go through
 * HomePresenter.loadTasks with pageNum and pageSize, and the reply arrives in showTradeFloor. That
 * method replaces the list when pageNum is 1 and appends it otherwise. pageNum is the shared
 * state: load-more increments it, while refresh, resume, becoming visible, the "done_success"
 * event and login success reset it to 1. Tapping a row opens the task detail or, for other types,
 * a logged-in web page.
 */
package app.home.tabs;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.util.helper.ImmersionBarHelper;
import app.home.view.HomeView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.home.presenter.HomePresenter;
import app.util.SpaceItemDecoration;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.CommonWebActivity;
import com.brarotra.juejinren.home.model.BannerBaseBean;
import com.brarotra.juejinren.home.model.TradeFloorBaseModel;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.brarotra.juejinren.login.model.LoginEvent;
import com.brarotra.juejinren.me.about.model.HomeDialogModel;
import com.brarotra.juejinren.me.about.model.MessageCountModel;
import com.brarotra.juejinren.me.about.model.ServiceInfoModel;
import com.brarotra.juejinren.trade.TaskDetailActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeSquareFragment extends com.brarotra.juejinren.base.BaseFragment implements HomeView{
    private RecyclerView recyclerView;
    private TradeFloorAdapter adapter;
    /**
     * Holds the page of the latest request. showTradeFloor reads it when a reply arrives to choose
     * between replacing and appending.
     */
    private int pageNum = 1;
    private String pageNumText = "1";
    private String pageSize = "10";
    public TradeFloorBaseModel tradeData;
    private HomePresenter presenter;
    private SmartRefreshLayout refreshLayout;

    // 翻页
    private void netGetProduceData(int pageNum) {
        // Page 2, for example, sends {"pageNum":"2","pageSize":"10"}.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", pageSize);
        presenter.loadTasks(map);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position){
        // position indexes the adapter's current data, the same list that showTradeFloor filled.
        final TradeFloorModel item = (TradeFloorModel)adapter.getData().get(position);
        // Type 0 opens the task detail by id with no login check. Other types open the item's skip
        // URL only when checkLogin() returns true.
        if (item.getType() == 0){ // 立即报名，跳转任务详情
            TaskDetailActivity.start(getActivity(),item.getId());
        }else {
            if (checkLogin()) {
                CommonWebActivity.startWithTradeFloor(getActivity(),item.getSkipUrl(),"",item);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade;
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public void initData() {
        // The presenter is created here, before the first page-1 request that uses it.
        presenter = new HomePresenter(this);
        netGetProduceData(pageNum);
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.excellent_goods_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TradeFloorAdapter();
        recyclerView.setAdapter(adapter);
        // Converts the 15dp and 10dp spacing to pixels before passing them to the decoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15), SizeUtils.dp2px(10)));
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before the request, so a reply with pageNum above 1 is appended to
                // the list.
                pageNum++;
                netGetProduceData(pageNum);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply replace the list and call finishRefresh.
                pageNum = 1;
                netGetProduceData(pageNum);
            }
        });

        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        // Stores the builder in immersionBar so onHiddenChanged can reapply the transparent style.
        ImmersionBarHelper.applyDefaultStyle(immersionBar = ImmersionBar.with(getActivity()), true, R.color.transparent,
                true, 0.2f).navigationBarWithKitkatEnable(false).init();
    }

    @Override
    public void showMessageCount(MessageCountModel model) {
    }

    @Override
    public void showTradeFloor(@org.jetbrains.annotations.Nullable TradeFloorBaseModel tradeFloorBaseModel) {
        // A null reply changes neither the list nor the refresh layout.
        if (tradeFloorBaseModel != null) {
            this.tradeData = tradeFloorBaseModel;
            // When hasNextPage is false, load-more is marked as having no more data.
            refreshLayout.setNoMoreData(!tradeFloorBaseModel.isHasNextPage());
            // On page 1 the reply replaces the data and ends the refresh. For example, on page 3
            // the reply is appended and load-more ends.
            if (pageNum == 1){
                refreshLayout.finishRefresh();
                adapter.setNewData(tradeFloorBaseModel.getList());
            } else{
                refreshLayout.finishLoadMore();
                adapter.addData(tradeFloorBaseModel.getList());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doneTaskSuccess(String msg) {
        // Matches a plain string event, so only the exact text "done_success" triggers a reload.
        if ("done_success".equals(msg)) {
            // Reloads from page 1, so the reply replaces the list.
            pageNum = 1;
            netGetProduceData(pageNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent msg) {
        // A successful login reloads page 1 and replaces the list. A logout event changes nothing.
        if (LoginEvent.LOGIN_SUCCESS == msg.code) {
            pageNum = 1;
            netGetProduceData(pageNum);
        }else if (LoginEvent.LOGOUT_SUCCESS == msg.code) {
        }
    }

    @Override
    public void showSwitchControl(@org.jetbrains.annotations.Nullable String switchControl) {
    }

    @Override
    public void showBanners(@org.jetbrains.annotations.Nullable BannerBaseBean bannerBaseBean) {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showServiceInfo(@org.jetbrains.annotations.Nullable ServiceInfoModel serviceInfoModel) {
    }

    @Override
    public void showHomeDialog(@org.jetbrains.annotations.Nullable HomeDialogModel homeDialogModel) {
    }

    @Override
    public void onRunRecorded() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // immersionBar is null until initImmersionBar has run. Only when the tab becomes visible
        // are the status bar reapplied and page 1 fetched again, which replaces the list.
        if (!hidden && immersionBar != null) {
            ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.transparent,
                    true, 0.2f).navigationBarWithKitkatEnable(false).init();
            pageNum = 1;
            netGetProduceData(pageNum);
        }
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches page 1 again, which replaces the list.
        pageNum = 1;
        netGetProduceData(pageNum);
    }

}
