/*
 * Shows the user's tasks in a pull-to-refresh list, asking TaskListPresenter for ten rows per
 * request and taking its reply in onTaskListLoaded. The pageNum field joins both sides. Refresh,
 * login and the finished-task event set it to 1 so the reply replaces the rows, while load-more
 * raises it so the reply is appended. Resuming sends no request, so loaded rows stay until one of
 * those paths runs. initView has to run before initData and initListener, since they use
 * refreshLayout and adapter.
 */
package app.home.tabs;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.list.TaskListAdapter;
import app.task.list.presenter.TaskListPresenter;
import app.task.list.view.TaskListView;
import app.util.SpaceItemDecoration;
import com.common.util.helper.ImmersionBarHelper;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseFragment;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.brarotra.juejinren.login.model.LoginEvent;
import com.brarotra.juejinren.me.task.model.TaskBaseModel;
import com.brarotra.juejinren.me.task.model.TaskModel;
import com.brarotra.juejinren.trade.TaskDetailActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeListFragment extends BaseFragment implements TaskListView {

    /**
     * Built in initData with this fragment as its view, so replies reach onTaskListLoaded.
     */
    private TaskListPresenter presenter;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page asked for. For example, after one refresh and two load-mores it is 3, and the
     * adapter holds up to 30 rows.
     */
    private int pageNum = 1;
    /**
     * Inflated by initEmptyView; the adapter shows it while its data list is empty.
     */
    public View emptyView;
    public boolean firstLoad = false;
    private TaskListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade;
    }

    @Override
    public void initData() {
        // Must run before loadTasks, which calls into the presenter.
        presenter = new TaskListPresenter(this);
        // pageNum starts at 1, so this first reply fills the list rather than appending.
        loadTasks(pageNum);
    }

    /**
     * Builds a request for ten rows, and returns without sending when no user_id is stored,
     * finishing a pull under way.
     */
    private void loadTasks(int pageNum){
        // The argument is what gets sent, while onTaskListLoaded reads the field. Every caller
        // therefore assigns the field before passing it.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        params.put("userId", SPUtils.getInstance().getString("user_id"));
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("user_id"))) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Success calls onTaskListLoaded. A non-zero code or a failed request calls showMessage,
        // in which case neither finishRefresh nor finishLoadMore is called here.
        presenter.loadTaskList(params);
    }

    @Override
    public void initImmersionBar() {
        // Stored in the inherited field so onHiddenChanged can reapply the style later.
        immersionBar = ImmersionBar.with(getActivity());
        ImmersionBarHelper.

                applyDefaultStyle(immersionBar, true, R.color.transparent, true, 0.2f)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    @Override
    public boolean needImmersionBar() {
        return true;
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
    public void initView(View view) {

        // Inflating first means setEmptyView gets a real view.
        initEmptyView();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.excellent_goods_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TaskListAdapter();
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        //设置间隔
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15), SizeUtils.dp2px(10)));

    }

    @Override
    public void initListener() {
        // A single listener handles both pull directions.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // onTaskListLoaded reads the counter to choose between append and replace.
                pageNum ++ ;
                loadTasks(pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting before the call makes the reply replace every row, appended pages
                // included. After pages 1 to 3 (30 rows), a refresh leaves the first 10.
                pageNum=1;
                loadTasks(pageNum);
            }
        });

        // Named adapter1 so it does not hide the field; both refer to the same list adapter.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            onItemClick(adapter1, view, position);
        });
    }

    public void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        // Within 500 ms of a passed click, later clicks are dropped.
        RxView.clicks(textView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (checkLogin()) {

                        }
                    }
                });
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {

        // No navigation happens when checkLogin returns false.
        if (checkLogin()) {
            // The list holds only TaskModel rows, which makes the cast valid.
            TaskModel item = (TaskModel) adapter1.getData().get(position);
            TradeFloorModel homeFloorModel = new TradeFloorModel();
            homeFloorModel.setTaskName(item.getTaskName());
            homeFloorModel.setTaskLogo(item.getTaskLogo());
            homeFloorModel.setTaskFeature(item.getTaskFeature());
            homeFloorModel.setTaskEarn(item.getTaskEarn());
            homeFloorModel.setTaskArea(item.getTaskArea());
            homeFloorModel.setServiceCode(item.getServiceCode());
            homeFloorModel.setDesc(item.getTaskDesc());
            homeFloorModel.setUserTaskStatus("1");
            homeFloorModel.setTaskDetail(item.getTaskDetail());
            homeFloorModel.setTaskRewards(item.getTaskRewards());
            homeFloorModel.setTaskSettlement(item.getTaskSettlement());
            homeFloorModel.setVideoDetail(item.getVideoDetail());
            homeFloorModel.setServiceWechatName(item.getServiceWechatName());
            // Only the task id is handed to TaskDetailActivity.
            TaskDetailActivity.start(getActivity(), item.getTaskId());
        }
    }

    @Override
    public void onTaskListLoaded(TaskBaseModel model) {
        if (model != null) {
            // Turning load-more off once hasNextPage is false stops requests beyond the last page.
            refreshLayout.setEnableLoadMore(model.hasNextPage());
            // Page 1 replaces the list and ends the pull-down; any later page appends and ends the
            // pull-up.
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(model.getList());
            } else {
                refreshLayout.finishLoadMore();
                adapter.addData(model.getList());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reapplies the style only if initImmersionBar has already run and the fragment is now
            // visible.
            if (immersionBar != null) {
                ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.transparent, true, 0.2f)
                        .navigationBarWithKitkatEnable(false)
                        .init();
                LogUtils.e("onHiddenChanged");
            }
        }
        super.onHiddenChanged(hidden);
    }



    /**
     * Runs on the main thread, where the view updates in the reply must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent event) {
        if (LoginEvent.LOGIN_SUCCESS == event.code) {
            // Page 1 is reloaded so the list matches the newly logged-in user.
            pageNum = 1;
            loadTasks(pageNum);
        } else if (LoginEvent.LOGOUT_SUCCESS == event.code) {

        }
    }
    /**
     * Any String on the bus arrives here; only "done_success" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doneTaskSuccess(String result) {
        if ("done_success".equals(result)) {
            pageNum = 1;
            loadTasks(pageNum);
        }

    }
    @Override
    public void onResume() {
        // No request is sent here, so rows loaded earlier stay until a refresh or bus event
        // reloads them.
        super.onResume();

    }
}
