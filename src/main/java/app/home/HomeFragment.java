/*
 * Runs the home screen: a list of task records whose header holds a looping image carousel, four
 * shortcut text views, a product list and a vertical text ticker. initView either shows a one-time
 * explanation dialog or requests location permission directly. A location fix, a denial or a
 * dismissed dialog then leads to loadPageData, which sends the page query and several side queries
 * to the presenter. The presenter answers through the HomeView callbacks, such as showTradeFloor,
 * showBanners and showMessageCount, which fill the views or store values with SPUtils. The shared
 * pageNum is reset to 1 by refresh, event-bus messages and re-showing, and is raised by load-more;
 * showTradeFloor reads it to choose between replacing the list and appending to it.
 */
package app.home;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.common.util.helper.ImmersionBarHelper;
import app.home.adapter.HomeTradeMultiAdapter;
import app.home.adapter.HomeProductAdapter;
import app.home.adapter.HomeBannerAdapter;
import app.home.adapter.BannerTradeAdapter;
import app.home.presenter.HomePresenter;
import app.home.view.HomeView;
import app.util.AppHelper;
import app.util.LocationManager2;
import app.util.LocationPermissionRationale;
import app.util.SpaceItemDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.permission.AndPermission;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarotra.juejinren.MainActivity;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseFragment;
import com.brarotra.juejinren.base.CommonWebActivity;
import com.brarotra.juejinren.home.NewUserActivity;
import com.brarotra.juejinren.home.model.BannerBaseBean;
import com.brarotra.juejinren.home.model.BannerBean;
import com.brarotra.juejinren.home.model.HomeProductBean;
import com.brarotra.juejinren.home.model.TradeFloorBaseModel;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.brarotra.juejinren.home.notify.NotificationActivity;
import com.brarotra.juejinren.login.model.LoginEvent;
import com.brarotra.juejinren.me.about.CommonProblemActivity;
import com.brarotra.juejinren.me.about.model.HomeDialogModel;
import com.brarotra.juejinren.me.about.model.MessageCountModel;
import com.brarotra.juejinren.me.about.model.ServiceInfoModel;
import com.brarotra.juejinren.trade.SearchActivity;
import com.brarotra.juejinren.trade.TaskDetailActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.transformer.ScaleInTransformer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：首页
 */
public class HomeFragment extends BaseFragment implements OnBannerListener , HomeView {

    /**
     * Pull-to-refresh and load-more container. Its indicators are ended in onRequestFinished and
     * showTradeFloor.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView goodsRecyclerView;
    private View headerView;
    /**
     * Adapter for the task records. headerView is attached to it as a header, so the whole header
     * scrolls with the list.
     */
    private HomeTradeMultiAdapter goodsAdapter;
    public Button locationButton;
    /**
     * Stays null until initData creates it. Because of this, onHiddenChanged checks it and the
     * already-granted path in initView posts its load.
     */
    private HomePresenter presenter;
    private TextView moreTextView;
    private Banner headerBanner;
    public View headerImage;
    /**
     * Holds the most recent page result from showTradeFloor. buildBannerList reads it, and
     * OnBannerClick ignores clicks until the first result has arrived.
     */
    public TradeFloorBaseModel tradeFloorData;

    /**
     * 1-based page index, shared by the refresh, load-more, event-bus and location paths.
     */
    private int pageNum = 1;
    private TextView headerCenterTv1,headerCenterTv2,headerCenterTv3,headerCenterTv4;
    public Banner bottomBanner;
    private HomeProductAdapter headerAdapter;

    private TextView messageCountView;

    /**
     * Kept in a field so that the click handlers built in showHomeDialog2 can dismiss the dialog.
     */
    private AlertDialog homeDialog;
    /**
     * Kept in a field so that the click handlers built in showPermissionDialog can dismiss the
     * dialog.
     */
    private AlertDialog permissionDialog;

    @Override
    public void initData() {
        // Only the popup and service-info queries run here. Their results arrive in showHomeDialog
        // and showServiceInfo, independent of the location flow.
        presenter = new HomePresenter(this);
        presenter.queryHomePopup(new HashMap<>());
        presenter.queryServiceInfo(new HashMap<>());
    }

    @Override
    public void initImmersionBar() {
        // onHiddenChanged repeats the same style call, so the bar looks the same when the fragment
        // is shown again.
        immersionBar = ImmersionBar.with(getActivity());
        ImmersionBarHelper.applyDefaultStyle(immersionBar, false, R.color.transparent, true, 0.2F)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    private void initPlaceholder() {

    }

    /**
     * initTopBar and initHeader run before the adapter is built, because addHeaderView needs
     * headerView to be inflated already.
     */
    @Override
    public void initView(View rootView) {
        initPlaceholder();
        initTopBar(rootView);
        initHeader();
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        goodsRecyclerView = rootView.findViewById(R.id.excellent_goods_recycler_view);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsAdapter = new HomeTradeMultiAdapter();
        goodsRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.addHeaderView(headerView);
        goodsRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15),SizeUtils.dp2px(10)));
        // The flag defaults to true, and showPermissionDialog stores false as soon as it runs. The
        // explanation dialog therefore appears at most once for as long as the stored flag
        // survives.
        boolean canShowPermissionDialog = SPUtils.getInstance().getBoolean("permission_dialog",true);

        // The dialog appears only when a location permission is missing and the flag is still
        // true. In every other case the runtime request runs directly, and with permissions
        // already granted it goes straight to onGranted.
        if (!AndPermission.hasPermissions(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)&&canShowPermissionDialog) {
            showPermissionDialog();
        } else {
            // The first callback locates only when the system location switch is on; otherwise it
            // shows the toast and loads the page without a location, as the second callback does.
            AndPermission.with(getActivity()).runtime()
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                    .rationale(new LocationPermissionRationale())
                    .onGranted(grantedList -> {
                        if (AppHelper.isLocationEnabled(getActivity())) {
                            locateCity();
                        } else {
                            ToastUtils.showLong("请打开位置开关");
                            // Posted: an already granted permission calls back before initData
                            // creates the presenter.
                            goodsRecyclerView.post(() -> loadPageData(pageNum));
                        }
                    })
                    .onDenied(neverAskAgainList -> {
                        // A denied permission still loads the page, just without a location.
                        loadPageData(pageNum);
                    })
                    .start();
        }
    }

    /**
     * 加载数据
     * @param pageNum
     */
    private void loadPageData(int pageNum) {
        // 加载动态列表
        HashMap<String, String> params = new HashMap<>();
        // The page index is sent as text. For example, after two load-mores from a fresh start,
        // pageNum is 3 and the request carries "3" with a page size of "10".
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize","10");
        params.put("isRecommend","0");
        presenter.loadTasks(params);
        // 记录流水
        HashMap<String, String> execParams = new HashMap<>();
        // Every call also resends the run record, banners, switch control and message count. This
        // applies to load-more too, not only to the first page.
        execParams.put("type","4");
        presenter.recordRun(execParams);
        presenter.loadBanners();
        presenter.querySwitchControl(new HashMap<>());
        presenter.queryMessageCount(new HashMap<>());

    }

    /**
     * 获取动态列表滚动条数据
     */
    public List<TradeFloorModel> buildBannerList() {
        // Six entries, indexed 0 to 5 by the inner loop below.
        String provinceName[] = {"上海市","山东省","河北省","北京市","江西省","河南省"};
        ArrayList<TradeFloorModel> list = new ArrayList<>();
        // If no page result has arrived yet, the method returns an empty list.
        if (tradeFloorData!=null) {
            List<TradeFloorModel> tradeFloorList = tradeFloorData.getList();
            // Each record of the latest page yields six ticker lines, one per province in array
            // order. A page of 10 records gives 60 lines, grouped by record.
            for (TradeFloorModel tradeFloor:tradeFloorList) {
                for (int i = 0; i < 6; i++) {
                    TradeFloorModel model = new TradeFloorModel(String.format("%s推广%s产品可月入两万",provinceName[i],tradeFloor.getTaskName()));
                    list.add(model);
                }
            }
        }
        return  list;
    }

    /**
     * 初始化头部控件
     */
    private void initHeader() {
        // The header is inflated with no parent because the adapter attaches it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header,null);
        headerBanner = headerView.findViewById(R.id.home_banner);
        // The carousel advances every 3000 ms.
        headerBanner.setLoopTime(3000);
        moreTextView = headerView.findViewById(R.id.home_header_more);
        messageCountView = headerView.findViewById(R.id.message_count_tv);
        headerImage = headerView.findViewById(R.id.home_header_img);
        headerCenterTv1 = headerView.findViewById(R.id.home_header_center_tv1);
        headerCenterTv2 = headerView.findViewById(R.id.home_header_center_tv2);
        headerCenterTv3 = headerView.findViewById(R.id.home_header_center_tv3);
        headerCenterTv4 = headerView.findViewById(R.id.home_header_center_tv4);

        // 热卖推荐
        RecyclerView headerProductSell = headerView.findViewById(R.id.home_header_recyclerview);
        headerProductSell.setLayoutManager(new LinearLayoutManager(getActivity()));
        headerAdapter = new HomeProductAdapter();
        // Uses the same 15dp and 10dp spacing decoration as the main list.
        headerProductSell.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15),SizeUtils.dp2px(10)));
        headerProductSell.setAdapter(headerAdapter);

        // 底部banner
        bottomBanner = headerView.findViewById(R.id.home_banner1);
    }

    /**
     * 初始化标题控件
     * @param rootView
     */
    private void initTopBar(View rootView) {
        QMUITopBar topBar = rootView.findViewById(R.id.setting_title);
        topBar.setTitle(R.string.home_title);
        topBar.updateBottomSeparatorColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        // 城市
        locationButton = topBar.addLeftTextButton(R.string.beijing, QMUIViewHelper.generateViewId());
        locationButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
        locationButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.home_location, 0, 0, 0);
        locationButton.setCompoundDrawablePadding(SizeUtils.dp2px(10));
        // 搜索
        View searchButtin = topBar.addRightImageButton(R.drawable.home_search, QMUIViewHelper.generateViewId());

        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // opens the screen once. Every RxView handler in this class uses the same window.
        RxView.clicks(searchButtin).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

    }

    @Override
    public void initListener() {
        // 刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more raises the index before loading, so showTradeFloor sees a value above
                // 1 and appends.
                pageNum++;
                loadPageData(pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets the index to 1, so showTradeFloor replaces the list and rebuilds
                // the ticker.
                pageNum = 1;
                loadPageData(pageNum);
            }
        });

        headerBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        goodsAdapter.setOnItemClickListener((adapter, view, position) -> onTradeItemClick(adapter, view, position));
        headerAdapter.setOnItemClickListener((adapter, view, position) -> onProductItemClick(adapter, view, position));
        RxView.clicks(moreTextView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The cast assumes the host activity is MainActivity; any other host would throw
                // ClassCastException here.
                MainActivity activity = (MainActivity) getActivity();
                activity.selectDiscoveryTab(1);
            }
        });

        // 新手必读
        RxView.clicks(headerCenterTv1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                NewUserActivity.start(getActivity(),getString(R.string.new_user_title),"https://api.example/api/newPersionRead/get");
            }
        });

        // 关于我们
        RxView.clicks(headerCenterTv2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                NewUserActivity.start(getActivity(),getString(R.string.about),"https://api.example/api/aboutUs/get");
            }
        });

        // 消息通知
        RxView.clicks(headerCenterTv3).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The notification screen opens only when checkLogin returns true.
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), NotificationActivity.class));
                }
            }
        });

        // 常见问题
        RxView.clicks(headerCenterTv4).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(getActivity(), CommonProblemActivity.class));
            }
        });

        // 头部banner图
        RxView.clicks(headerImage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (checkLogin()) {
                    if (tradeFloorData!=null&&tradeFloorData.getList().size()>0) {
                    }
                }
            }
        });

    }

    /**
     * 首页热卖推荐商品点击事件
     * @param adapter
     * @param view
     * @param position
     */
    private void onProductItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (checkLogin()) {
            HomeProductBean model = (HomeProductBean) adapter.getData().get(position);
        }
    }

    /**
     * 动态列表点击事件
     * @param adapter
     * @param view
     * @param position
     */
    private void onTradeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Records of type 0 open the task detail screen without a login check. Every other type
        // needs checkLogin and opens its skipUrl in CommonWebActivity, along with the record
        // itself.
        TradeFloorModel model = (TradeFloorModel) adapter.getData().get(position);
        if (model.getType()==0) {
            TaskDetailActivity.start(getActivity(),model.getId());
        } else {
            //商品详情
            if (checkLogin()) {
                CommonWebActivity.startWithTradeFloor(getActivity(),model.getSkipUrl(),"",model);
            }
        }
    }

    /**
     * 定位权限已授予
     * @param grantedList
     */
    private void onLocationGranted(List<String> grantedList) {
        if (AppHelper.isLocationEnabled(getActivity())) {
            locateCity();
        } else {
            ToastUtils.showLong("请打开位置开关");
            loadPageData(pageNum);
        }
    }

    /**
     * 拒绝访问权限
     * @param neverAskAgainList
     */
    private void onPermissionReloaded(List<String> neverAskAgainList) {
        loadPageData(pageNum);
    }

    @Override
    public void onRequestFinished(String message) {
        // Both indicators are finished here after the base handling, so neither keeps spinning,
        // whichever request completed.
        super.onRequestFinished(message);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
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
    public boolean isLazyLoad() {
        return false;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void doneTaskSuccess(String code) {
        // Every String posted on the bus reaches both this method and readSuccess. Each one acts
        // only on its own value and ignores the rest.
        if ("done_success".equals(code)) {
            pageNum = 1;
            loadPageData(pageNum);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent event) {
        // A successful login reloads from page 1.
        if (LoginEvent.LOGIN_SUCCESS==event.code) {
            pageNum = 1;
            loadPageData(pageNum);
        } else if (LoginEvent.LOGOUT_SUCCESS==event.code) {

        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void readSuccess(String code) {
        if ("read_success".equals(code)) {
            // Only the unread count is re-queried here; the list is left as it is.
            presenter.queryMessageCount(new HashMap<>());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both banners are destroyed after the base teardown, and they were created in initHeader.
        headerBanner.destroy();
        bottomBanner.destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The style is reapplied and the data reloaded only when the fragment becomes visible
        // again, meaning hidden is false.
        if (!hidden) {
            if (immersionBar != null) {
                ImmersionBarHelper.applyDefaultStyle(immersionBar, false, R.color.transparent, true, 0.2F)
                        .navigationBarWithKitkatEnable(false)
                        .init();
                if (presenter!=null) {
                    // Reloads from page 1. The reload is skipped whenever immersionBar is null.
                    pageNum = 1;
                    loadPageData(pageNum);
                }
            }
        }
        super.onHiddenChanged(hidden);
    }


    private void locateCity() {
        // The shared LocationManager2 instance is initialised with the current activity, this
        // listener is registered, and then locating starts.
        LocationManager2.getInstance().init(getActivity()).setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                int errorCode = aMapLocation.getErrorCode();
                // Only LOCATION_SUCCESS counts as a fix. Any other code leaves the button text, stored
                // values and page data unchanged.
                if (errorCode==AMapLocation.LOCATION_SUCCESS) {
                    LogUtils.e(aMapLocation.toString());
                    // On a fix, the city is shown on the top-bar button. The city name, ad code,
                    // latitude, longitude and address are stored as strings, and then the page
                    // loads.
                    locationButton.setText(aMapLocation.getCity());
                    SPUtils.getInstance().put("city_name", aMapLocation.getCity());
                    SPUtils.getInstance().put("city_code", aMapLocation.getAdCode());
                    SPUtils.getInstance().put("latitude", String.valueOf(aMapLocation.getLatitude()));
                    SPUtils.getInstance().put("longitude", String.valueOf(aMapLocation.getLongitude()));
                    SPUtils.getInstance().put("address", String.valueOf(aMapLocation.getAddress()));
                    loadPageData(pageNum);
                }
            }
        }).startLocation();
    }

    @Override
    public void showBanners(BannerBaseBean model) {
        // An empty list hides the carousel, but setupBanner is still called with that empty list.
        if (model.getList().size()>0) {
            headerBanner.setVisibility(View.VISIBLE);
        } else {
            headerBanner.setVisibility(View.GONE);
        }
        setupBanner(model.getList());
    }

    @Override
    public void onRunRecorded() {

    }

    public void setupBanner(List<BannerBean> bannerBeanList) {
        FragmentActivity activity = (FragmentActivity) getActivity();
        // The carousel is configured only while the fragment has an activity. Each call sets a new
        // adapter built from the given list.
        if (activity!=null) {
            headerBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(new HomeBannerAdapter(bannerBeanList, getActivity()))
                    .addPageTransformer(new AlphaPageTransformer())
                    .setOnBannerListener(this)
                    .setIndicator(new CircleIndicator(getActivity()));
        }
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        BannerBean model = (BannerBean) data;
        // A click acts only after page data has arrived, when checkLogin passes and when the
        // banner has a non-empty skipUrl.
        if (tradeFloorData!=null&&checkLogin()) {
            if (!TextUtils.isEmpty(model.getSkipUrl())) {
                CommonWebActivity.startWithBanner(getActivity(),model.getSkipUrl(),"0",model,"");
            }
        }
    }

    @Override
    public void showTradeFloor(TradeFloorBaseModel model) {
        // A null result is ignored, which leaves the list and the indicators as they were.
        if (model!=null) {
            tradeFloorData = model;
            boolean isLastPage = !model.isHasNextPage();
            // When hasNextPage is false, load-more is disabled until a later result re-enables it.
            refreshLayout.setNoMoreData(isLastPage);
            // A first-page result replaces the list and rebuilds the ticker from it. For example,
            // refreshing while on page 3 resets pageNum to 1 and lands here. Any later page is
            // appended instead, and the ticker is left unchanged.
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
                goodsAdapter.setNewData(model.getList());
                bottomBanner.setAdapter(new BannerTradeAdapter(buildBannerList()))
                        .setOrientation(ViewPager2.ORIENTATION_VERTICAL)
                        .setPageTransformer(new ScaleInTransformer())
                        .setOnBannerListener((data, position) -> {
                        });
            } else {
                refreshLayout.finishLoadMore();
                goodsAdapter.addData(model.getList());
            }
        }

    }

    @Override
    public void showSwitchControl(String model) {
        // The raw string is stored unchanged under switch_control.
        SPUtils.getInstance().put("switch_control",model);
    }

    @Override
    public void showMessageCount(MessageCountModel model) {
        if (model!=null) {
            // The exact text "0" hides the badge. Any other value is shown as it is.
            if (model.getNoRead().equals("0")) {
                messageCountView.setVisibility(View.GONE);
            } else {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText(model.getNoRead());
            }
        }
    }

    @Override
    public void showServiceInfo(ServiceInfoModel model) {
        if (model!=null) {
            // Both service values are written only for a non-null result.
            SPUtils.getInstance().put("service_wx",model.getServiceWx());
            SPUtils.getInstance().put("service_URL",model.getWxCodeUrl());
        }
    }

    @Override
    public void showHomeDialog(HomeDialogModel model) {
        // A missing not_open reads as "0", and a missing timestamp reads as 0, which is not today.
        // So on a fresh install the dialog shows whenever status is "0". Once the "not" button
        // stores not_open as "1", this check fails on every later call unless that key is reset.
        String notOpenDialog = SPUtils.getInstance().getString("not_open","0");
        long dialogToday = SPUtils.getInstance().getLong("home_dialog_today",0);
        if ("0".equals(model.getStatus())&&"0".equals(notOpenDialog)&&!TimeUtils.isToday(dialogToday)) {
            showHomeDialog2(model);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay follows the fragment's start and stop, so neither banner runs while the screen
        // is stopped.
        headerBanner.start();
        bottomBanner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        headerBanner.stop();
        bottomBanner.stop();
    }

    private void showHomeDialog2(HomeDialogModel model) {
        // Builds the popup from a fresh layout on each call, so every call also creates new click
        // subscriptions.
        View homeDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.home_dialog, null);

        ImageView homeDialogClose = homeDialogView.findViewById(R.id.home_dialog_close);
        TextView homeDialogTitle = homeDialogView.findViewById(R.id.home_dialog_title);
        TextView homeDialogContent = homeDialogView.findViewById(R.id.content);
        TextView homeDialogKnow = homeDialogView.findViewById(R.id.home_dialog_know);
        TextView homeDialogNot = homeDialogView.findViewById(R.id.home_dialog_not);

        if (model!=null) {
            homeDialogTitle.setText(model.getTitle());
            homeDialogContent.setText(model.getContent());
        }

        RxView.clicks(homeDialogClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                homeDialog.dismiss();
            }
        });

        // This is the only button that writes storage. It sets not_open to "1" and records the
        // current time in milliseconds under home_dialog_today.
        RxView.clicks(homeDialogNot).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                SPUtils.getInstance().put("not_open","1");
                SPUtils.getInstance().put("home_dialog_today",System.currentTimeMillis());
                homeDialog.dismiss();
            }
        });

        RxView.clicks(homeDialogKnow).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                homeDialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.Dialog_Fullscreen);
        // The popup cannot be cancelled with back or an outside touch, so one of its three buttons
        // must close it.
        builder.setCancelable(false);
        builder.setView(homeDialogView);
        homeDialog = builder.create();
        if (homeDialog!=null&&!homeDialog.isShowing()) {
            homeDialog.show();
            Window dialogWindow = homeDialog.getWindow();
            dialogWindow.setDimAmount(0.7F);
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is the screen width minus 70dp. For example, a 1080 px wide screen at
            // density 3 gives 1080 - 210 = 870 px.
            lp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.dialog_anim);
        }

    }

    private void showPermissionDialog() {
        // The flag is cleared before anything is shown, so the dialog will not return even if the
        // app closes before a button is pressed.
        SPUtils.getInstance().put("permission_dialog",false);
        View permissionDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.home_permission_dialog, null);
        ImageView homeDialogClose = permissionDialogView.findViewById(R.id.home_dialog_close);
        TextView homeDialogConfirm = permissionDialogView.findViewById(R.id.home_dialog_confirm);
        TextView homeDialogCancel = permissionDialogView.findViewById(R.id.home_dialog_cancel);

        RxView.clicks(homeDialogClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Closing the dialog loads the page without a location, just as the cancel button
                // does.
                loadPageData(pageNum);
                permissionDialog.dismiss();
            }
        });
        // Only the home_dialog_confirm view starts the permission request.
        RxView.clicks(homeDialogConfirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                AndPermission.with(getActivity()).runtime()
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                        .rationale(new LocationPermissionRationale())
                        .onGranted(grantedList -> {
                            if (AppHelper.isLocationEnabled(getActivity())) {
                                locateCity();
                            } else {
                                ToastUtils.showLong("请打开位置开关");
                                loadPageData(pageNum);
                            }
                        })
                        .onDenied(neverAskAgainList -> {
                            loadPageData(pageNum);
                        })
                        .start();
                // The dialog is dismissed right after the request starts. The page loads later,
                // from the grant or denial callback.
                permissionDialog.dismiss();
            }
        });
        RxView.clicks(homeDialogCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                loadPageData(pageNum);
                permissionDialog.dismiss();
            }
        });
        AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(getActivity(),R.style.Dialog_Fullscreen);
        permissionDialogBuilder.setCancelable(false);
        permissionDialogBuilder.setView(permissionDialogView);
        permissionDialog = permissionDialogBuilder.create();
        if (permissionDialog!=null&&!permissionDialog.isShowing()) {
            permissionDialog.show();
            Window dialogWindow = permissionDialog.getWindow();
            dialogWindow.setDimAmount(0.7F);
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sized the same way as the home popup, at screen width minus 70dp with wrapped
            // height.
            lp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.dialog_anim);
        }
    }
}
