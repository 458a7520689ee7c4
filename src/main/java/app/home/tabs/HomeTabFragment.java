/*
 * Shows three job-list pages in a ViewPager2, with a TabLayout whose tabs are custom TextViews. A
 * ColorStateList colours each tab by its selected state, and a page-change callback makes the
 * current tab larger and bold. initView builds the page fragments and the adapter, registers the
 * callback and attaches the TabLayoutMediator. onDestroy detaches the mediator and unregisters the
 * callback. The header shows the city name saved under "city_name", and a throttled tap on the
 * search view opens SearchActivity.
 */
package app.home.tabs;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.jakewharton.rxbinding2.view.RxView;

import com.common.util.helper.ImmersionBarHelper;

import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.trade.SearchActivity;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * 功能描述：首页(职位广场、已报名，已结束)
 *
 */
public class HomeTabFragment extends com.brarotra.juejinren.base.BaseFragment {
    /**
     * Read by tab position in onConfigureTab, so its order and its length of three must match the
     * fragments added in initView.
     */
    public String[]  titles = {"职位广场", "已报名", "已结束"};
    /**
     * Filled in initView and handed to TradePagerAdapter, which serves these same instances as
     * pages 0 to 2.
     */
    public List<com.brarotra.juejinren.base.BaseFragment> fragments;
    /**
     * 选中时的字体颜色
     */
    private int selectedColor = Color.parseColor("#333333");

    /**
     * 未选中时的字体颜色
     */
    private int normalColor = Color.parseColor("#666666");


    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Kept in a field so onDestroy can detach the mediator that initView attached.
     */
    private TabLayoutMediator tabMediator;

    /**
     * 选中时的font大小
     */
    private int selectedTextSize = 20;

    /**
     * 未选中时的字体大小
     */
    private int normalTextSize = 14;
    private TextView cityView;
    private TextView searchView;

    /**
     * On each page selection it walks every tab and makes the matching tab 20sp bold and the rest
     * 14sp regular. For example, selecting position 1 enlarges tab 1 and resets tabs 0 and 2.
     * Colour is left to the ColorStateList set in onConfigureTab.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            for (int i=0,size = tabLayout.getTabCount();i<size;i++){

                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // The cast relies on the mediator's onConfigureTab having given each tab a
                // TextView as its custom view.
                TextView textView = (TextView) tab.getCustomView();
                if (tab.getPosition() == position){
                    // 选中
                    textView.setTextSize(selectedTextSize);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                else {
                    // 未选中
                    textView.setTextSize(normalTextSize);
                    textView.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade1;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initImmersionBar() {
        // Stores the builder in the inherited immersionBar field, so onHiddenChanged can reapply
        // the white style later.
        ImmersionBarHelper.applyDefaultStyle(immersionBar = ImmersionBar.with(getActivity()), true, R.color.color_white,
                true, 0f).navigationBarWithKitkatEnable(false).init();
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
    public void initView(View view) {
        searchView = view.findViewById(R.id.search_et);
        cityView = view.findViewById(R.id.title_city);
        cityView.setText(SPUtils.getInstance().getString("city_name"));
        tabLayout = view.findViewById(R.id.home_local_tab);
        viewPager = view.findViewById(R.id.view_pager);
        // OFFSCREEN_PAGE_LIMIT_DEFAULT keeps ViewPager2's own caching and preloads no extra
        // offscreen pages.
        viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        fragments = new ArrayList<>();
        fragments.add(new TradeSquareFragment());
        fragments.add(new TradeFragment());
        fragments.add(new TradeListFragment());
        // Uses the child fragment manager and this fragment's lifecycle, so the pages are owned by
        // this fragment and not by the activity.
        TradePagerAdapter adapter = new TradePagerAdapter(getChildFragmentManager(), getLifecycle(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Called once for each adapter position when attach() fills the TabLayout. Every tab
        // starts at the normal size, and the page callback then resizes the selected one.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                TextView tabView= new TextView(getActivity());
                // The first matching state wins, so the selected state must come first. The empty
                // state array matches any other state and gives normalColor.
                int[][] status = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
                int[] colors = new int[]{selectedColor, normalColor};
                ColorStateList colorStateList = new ColorStateList(status, colors);
                tabView.setText(titles[position]);
                tabView.setTextSize(normalTextSize);
                tabView.setTextColor(colorStateList);
                tab.setCustomView(tabView);
            }
        });
        // attach() creates one tab for each of the adapter's three pages and links tab selection
        // and page swipes in both directions.
        tabMediator.attach();
    }

    @Override
    public void initListener() {
        // 搜索框
        RxView.clicks(searchView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // immersionBar is set only once initImmersionBar has run. When the fragment is shown
        // again, the white status-bar style is reapplied.
        if (!hidden && immersionBar != null) {
            ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.color_white,
                    true, 0f).navigationBarWithKitkatEnable(false).init();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Undoes the attach and the callback registration made in initView.
        tabMediator.detach();
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }
}
