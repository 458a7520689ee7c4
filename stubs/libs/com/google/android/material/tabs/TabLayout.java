// Stand-in for material's TabLayout: a row of equal tab views (the tab's custom view, else its text); tapping or selecting a tab marks it selected and tells the listeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;

    public TabLayout(@NonNull Context context) {
        this(context, null);
    }

    public TabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @NonNull
    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(@NonNull Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(@NonNull Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : selectedTab.position;
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void selectTab(@Nullable Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            if (tab != null) {
                for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                    listener.onTabReselected(tab);
                }
            }
            return;
        }
        selectedTab = tab;
        for (Tab each : tabs) {
            each.view.setSelected(each == tab);
        }
        if (previous != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(previous);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabSelected(tab);
            }
        }
    }

    public static class Tab {
        private final TabLayout parent;
        /** The tab's view in the row; its selected state reaches the content. */
        final FrameLayout view;
        private View customView;
        private CharSequence text;
        int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setOnClickListener(v -> select());
            updateView();
        }

        @NonNull
        public Tab setCustomView(@Nullable View view) {
            customView = view;
            updateView();
            return this;
        }

        @Nullable
        public View getCustomView() {
            return customView;
        }

        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        @Nullable
        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            parent.selectTab(this);
        }

        public boolean isSelected() {
            return parent.getSelectedTabPosition() == position;
        }

        private void updateView() {
            view.removeAllViews();
            View content = customView;
            if (content == null) {
                TextView textView = new TextView(view.getContext());
                textView.setText(text);
                content = textView;
            } else if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
