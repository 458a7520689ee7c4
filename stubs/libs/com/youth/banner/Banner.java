// Stand-in for youth Banner's Banner: shows the adapter's current page, moves to the next one every loop time while started (and on a swipe along its orientation), reports page changes, places the indicator, and follows a LifecycleOwner.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class Banner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout pages;
    private final SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();
    private final List<OnPageChangeListener> pageListeners = new ArrayList<>();
    private final List<ViewPager2.PageTransformer> transformers = new ArrayList<>();
    private final int touchSlop;
    private BA adapter;
    private Indicator indicator;
    private long loopTime = 3000;
    private int orientation = ViewPager2.ORIENTATION_HORIZONTAL;
    private int current = -1;
    private float downX;
    private float downY;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 0) {
                setCurrentItem(current + 1);
                handler.postDelayed(this, loopTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner<T, BA> setLoopTime(long loopTime) {
        this.loopTime = loopTime;
        return this;
    }

    public Banner<T, BA> setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public Banner<T, BA> addOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.add(listener);
        return this;
    }

    /** Starts the loop on the owner's ON_START, stops it on ON_STOP, destroys on ON_DESTROY. */
    public Banner<T, BA> addBannerLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                start();
            } else if (event == Lifecycle.Event.ON_STOP) {
                stop();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                destroy();
            }
        });
        return this;
    }

    public Banner<T, BA> setAdapter(BA adapter) {
        this.adapter = adapter;
        holders.clear();
        pages.removeAllViews();
        current = -1;
        if (indicator != null) {
            indicator.onPageChanged(adapter.getItemCount(), 0);
        }
        return setCurrentItem(0);
    }

    public Banner<T, BA> setOnBannerListener(OnBannerListener<T> listener) {
        adapter.setOnBannerListener(listener);
        return this;
    }

    public Banner<T, BA> addPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.add(transformer);
        transformCurrentPage();
        return this;
    }

    public Banner<T, BA> setPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.clear();
        return addPageTransformer(transformer);
    }

    public Banner<T, BA> setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getIndicatorView());
        }
        this.indicator = indicator;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (5 * getResources().getDisplayMetrics().density);
        addView(indicator.getIndicatorView(), lp);
        indicator.onPageChanged(adapter.getItemCount(), Math.max(current, 0));
        return this;
    }

    public Banner<T, BA> start() {
        stop();
        handler.postDelayed(loopTask, loopTime);
        return this;
    }

    public Banner<T, BA> stop() {
        handler.removeCallbacks(loopTask);
        return this;
    }

    public void destroy() {
        stop();
        pageListeners.clear();
    }

    /** Shows the page at position (wrapping around both ends) and reports it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Banner<T, BA> setCurrentItem(int position) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return this;
        }
        position = (position % count + count) % count;
        if (position == current) {
            return this;
        }
        current = position;
        RecyclerView.ViewHolder holder = holders.get(position);
        if (holder == null) {
            // Each position is created and bound once and then reused, so later data changes are
            // never rebound, unlike the library's RecyclerView-backed pager.
            holder = adapter.createViewHolder(pages, adapter.getItemViewType(position));
            ((RecyclerView.Adapter) adapter).bindViewHolder(holder, position);
            holders.put(position, holder);
        }
        pages.removeAllViews();
        // The new page is swapped in at once, where the library's ViewPager2 scrolls to it.
        pages.addView(holder.itemView);
        transformCurrentPage();
        for (OnPageChangeListener listener : pageListeners) {
            // Only onPageSelected is ever called, where the library's pager also reports
            // onPageScrolled and onPageScrollStateChanged while pages move.
            listener.onPageSelected(position);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        return this;
    }

    private void transformCurrentPage() {
        if (pages.getChildCount() > 0) {
            for (ViewPager2.PageTransformer transformer : transformers) {
                // Each transformer sees only the shown page at position 0, never the neighbouring
                // pages or the in-between positions a ViewPager2 passes while scrolling.
                transformer.transformPage(pages.getChildAt(0), 0f);
            }
        }
    }

    private float drag(MotionEvent event) {
        return orientation == ViewPager2.ORIENTATION_VERTICAL ? event.getY() - downY : event.getX() - downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(drag(event)) > touchSlop;
    }

    /** A swipe towards the start shows the next page, towards the end the previous one. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch does not pause the loop here, where the library stops it on a press and starts
        // it again on release.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(drag(event)) > touchSlop) {
            setCurrentItem(current + (drag(event) < 0 ? 1 : -1));
        }
        return true;
    }
}
