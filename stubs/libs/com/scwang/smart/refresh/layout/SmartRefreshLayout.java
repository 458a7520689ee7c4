// Stand-in for SmartRefreshLayout's SmartRefreshLayout: wraps one content view between a header and a footer, tracks the refresh/load-more state and flags, and calls the listener on a pull past the threshold or on autoLoadMore.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final RefreshHeader header;
    private final RefreshFooter footer;
    private final int touchSlop;
    private final float pullThreshold;
    private int[] primaryColors;
    private View content;
    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    /** The creators may set the primary colours on this layout; they are applied once header and footer exist. */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = 60 * getResources().getDisplayMetrics().density;
        header = headerCreator.createRefreshHeader(context, this);
        footer = footerCreator.createRefreshFooter(context, this);
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    /** The child from XML is the content: it takes the height left between header and footer. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateViews();
    }

    private void updateViews() {
        // Header and footer only appear and vanish with the busy flags, where the library moves
        // them with the finger during a pull.
        header.getView().setVisibility(refreshing ? VISIBLE : GONE);
        footer.getView().setVisibility(loading || (noMoreData && enableLoadMore) ? VISIBLE : GONE);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        // Colours set after construction are only stored, because the constructor is the only
        // place that passes them on; the library's layout hands them to header and footer at once.
        primaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColors.length; i++) {
            primaryColors[i] = getContext().getColor(primaryColorId[i]);
        }
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        updateViews();
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footer.setNoMoreData(noMoreData);
        updateViews();
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Hides the header at once, where the library's no-argument finishRefresh waits a short delay
     * and animates it closed.
     */
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            header.onFinish(this, true);
            updateViews();
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (loading) {
            loading = false;
            footer.onFinish(this, true);
            updateViews();
        }
        return this;
    }

    /** What a pull down at the top does: starts a refresh unless already busy. */
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        header.onStartAnimator(this, 0, 0);
        updateViews();
        // The listener is called at once, on this thread and without a null check, where the
        // library first animates the header open and skips a listener that was never set.
        listener.onRefresh(this);
        return true;
    }

    /** What a pull up at the bottom does: loads more unless disabled, out of data or already busy. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) {
            return false;
        }
        loading = true;
        footer.onStartAnimator(this, 0, 0);
        updateViews();
        listener.onLoadMore(this);
        return true;
    }

    public boolean isLoading() {
        return loading;
    }

    /** 1 for a pull down with the content at its top, -1 for a pull up with it at its bottom. */
    private int pullDirection(float dy) {
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(event.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (Math.abs(dy) >= pullThreshold) {
                int direction = pullDirection(dy);
                if (direction > 0) {
                    autoRefresh();
                } else if (direction < 0) {
                    autoLoadMore();
                }
            }
        }
        return true;
    }
}
