/*
 * Hosts the three bottom tabs of the main screen. initView finds the RadioGroup and two of its
 * buttons, then builds one fragment per tab into a SparseArray under keys 0, 1 and 2. initListener
 * relies on those views: it maps each checked button id to a key and hands that fragment to
 * commitFragment. commitFragment adds a fragment on its first visit and only hides or shows it
 * afterwards, so each tab keeps its views. Checking the home button at the end of initListener
 * selects the first tab, and the back key needs two presses within 2 s to close the screen.
 */
package com.brarotra.juejinren;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.home.HomeFragment;
import app.adapter.ProfileFragment;
import app.home.tabs.HomeTabFragment;

import com.brarotra.juejinren.base.BaseActivity;
import com.qmuiteam.qmui.arch.SwipeBackLayout;

public class MainActivity extends BaseActivity {
    private HomeFragment homeFragment;
    private HomeTabFragment discoveryFragment;//发现
    private ProfileFragment profileFragment;
    private SparseArray<Fragment> fragmentMap;
    private RadioGroup tabRadioGroup;
    private RadioButton homeRadioButton;
    private RadioButton discoveryRadioButton;

    /**
     * Starts as a bare placeholder Fragment that sits in no tab slot, so the first switch has a
     * non-null fragment to hide.
     */
    private Fragment currentFragment = new Fragment();

    private void initFragments() {
        fragmentMap = new SparseArray<>();
        homeFragment = new HomeFragment();
        discoveryFragment = new HomeTabFragment();//发现
        profileFragment = new ProfileFragment();

        fragmentMap.put(0, homeFragment);
        fragmentMap.put(1, discoveryFragment);
        fragmentMap.put(2, profileFragment);
    }

    /*** 点击时 进行切换 ***/
    private FragmentTransaction commitFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first visit adds the fragment into home_container, tagged with its class name. A
        // later visit only hides the current fragment and shows this one, so its view state
        // survives tab changes. commitAllowingStateLoss lets a switch after onSaveInstanceState go
        // through without throwing, at the cost that the change may be lost on restore.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                //隐藏当前的fragment
                fragmentTransaction.hide(currentFragment);
            }
            //往R.id.home_container容器中添加fragment，以类名作为tag
            fragmentTransaction.add(R.id.home_container, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        } else {
            //如果已经添加过了，就隐藏当前fragment  显示之前已经添加过的fragment
            fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }
        currentFragment = fragment;
        // The returned transaction has already been committed, so callers must not commit it
        // again.
        return fragmentTransaction;
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public int getDragDirection(@NonNull SwipeBackLayout layout, @NonNull SwipeBackLayout.ViewMoveAction state, float scrollPercent, float shadowAlpha, float translationPercent, float translationX, float translationY) {
        return 0;
    }

    @Override
    public void initListener() {
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Kept as a field of the listener, so an id that matches no case leaves the previously
            // chosen fragment in place and commits it again.
            public Fragment selectedFragment = null;
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button_home:
                        selectedFragment = (Fragment) getFragmentMap(MainActivity.this).get(0);
                        break;
                    case R.id.radio_button_discovery:
                        selectedFragment = (Fragment) getFragmentMap(MainActivity.this).get(1);
                        break;
                    case R.id.radio_button_profile:
                        selectedFragment = (Fragment) getFragmentMap(MainActivity.this).get(2);
                        break;
                    default:
                        break;
                }
                if (getFragmentMap(MainActivity.this) != null) {
                    commitFragment(selectedFragment);//往 framgelayout 动态加载Fragment
                }
            }
        });
        //默认 交互的Fragment
        homeRadioButton.setChecked(true);
    }

    public void selectDiscoveryTab(int mainTabIndex) {
        // Checking this button fires the group listener, which switches to the fragment stored
        // under key 1.
        discoveryRadioButton.setChecked(true);
    }

    @Override
    public void initView() {
        tabRadioGroup = findViewById(R.id.radio_group_button);
        homeRadioButton = findViewById(R.id.radio_button_home);
        discoveryRadioButton = findViewById(R.id.radio_button_discovery);
        initFragments();
        initImmersionBar();
    }

    public static SparseArray getFragmentMap(MainActivity mainActivity) {
        return mainActivity.fragmentMap;
    }

    public static FragmentTransaction switchFragment(MainActivity mainActivity, Fragment fragment) {
        return mainActivity.commitFragment(fragment);
    }
    private long lastBackPressTime=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 主界面 连续点击 2次退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always shows the toast. For
            // example, a press at time T records T. A second press at T+1500 ms is within 2000 ms
            // and finishes the activity, while one at T+2500 ms shows the toast again and records
            // the new time.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast(getString(R.string.click_back));
                lastBackPressTime=System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
