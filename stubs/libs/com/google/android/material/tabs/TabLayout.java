// Stand-in for material's TabLayout: a row of equal tab views (each the tab's custom view); tapping or selecting a tab marks it selected and tells the listeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;

    public TabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @NonNull
    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(@NonNull Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Nullable
    public Tab getTabAt(int index) {
        // An index outside 0 to count minus 1 throws IndexOutOfBoundsException here, unlike
        // Material's TabLayout, whose getTabAt returns null for it.
        return tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : selectedTab.position;
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void selectTab(@Nullable Tab tab) {
        // Selecting the tab that is already selected returns without any callback, unlike
        // Material, which calls onTabReselected; this stub's listener has only onTabSelected.
        if (selectedTab == tab) {
            return;
        }
        selectedTab = tab;
        for (Tab each : tabs) {
            each.view.setSelected(each == tab);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab);
        }
    }

    public static class Tab {
        /** The tab's view in the row; its selected state reaches the content. */
        final FrameLayout view;
        private View customView;
        int position = -1;

        Tab(TabLayout parent) {
            view = new FrameLayout(parent.getContext());
            view.setOnClickListener(v -> parent.selectTab(this));
        }

        @NonNull
        public Tab setCustomView(@Nullable View view) {
            customView = view;
            this.view.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return this;
        }

        @Nullable
        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
    }
}
