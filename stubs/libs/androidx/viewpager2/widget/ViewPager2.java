// Stand-in for androidx.viewpager2's ViewPager2: creates the adapter's pages as they are needed (at measure time), shows the current one, moves with setCurrentItem and tells the page-change callbacks.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class ViewPager2 extends FrameLayout {
    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private RecyclerView.Adapter adapter;
    /** One entry per adapter position; null until that page is first needed. */
    private final List<RecyclerView.ViewHolder> pages = new ArrayList<>();
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private PageTransformer pageTransformer;
    private int currentItem;
    private int selectedItem = RecyclerView.NO_POSITION;
    private int orientation = ORIENTATION_HORIZONTAL;
    private int offscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refresh();
        }
    };

    public ViewPager2(@NonNull Context context) {
        this(context, null);
    }

    public ViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        removeAllViews();
        pages.clear();
        currentItem = 0;
        selectedItem = RecyclerView.NO_POSITION;
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        refresh();
    }

    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Shows the page at once (there is no scroll animation) and reports settling, selection, position and idle. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem && item == selectedItem) {
            return;
        }
        currentItem = item;
        requestLayout();
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
        }
        dispatchSelected();
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void registerOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    public void setPageTransformer(@Nullable PageTransformer transformer) {
        pageTransformer = transformer;
        requestLayout();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** Pages within the limit on either side of the current one are created ahead (hidden); -1 creates only the current page. */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
        requestLayout();
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    /** Pages are made and shown at measure time, as the real pager makes them at layout time. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        showPages();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The first layout with pages reports the current page as selected, as the real pager does. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter != null && adapter.getItemCount() > 0 && selectedItem != currentItem) {
            dispatchSelected();
        }
    }

    private void dispatchSelected() {
        selectedItem = currentItem;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(currentItem);
        }
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageScrolled(currentItem, 0f, 0);
        }
    }

    /** Follows an adapter change: re-binds the pages made so far, drops those past the end or of another view type. */
    @SuppressWarnings("unchecked")
    private void refresh() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = pages.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder page = pages.get(i);
            if (page != null && (i >= count || page.getItemViewType() != adapter.getItemViewType(i))) {
                removeView(page.itemView);
                page = null;
            }
            if (i >= count) {
                pages.remove(i);
            } else if (page == null) {
                pages.set(i, null);
            } else {
                adapter.bindViewHolder(page, i);
            }
        }
        while (pages.size() < count) {
            pages.add(null);
        }
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        requestLayout();
    }

    /** Creates the pages needed around the current one, shows only the current one and applies the transformer. */
    @SuppressWarnings("unchecked")
    private void showPages() {
        for (int i = 0; i < pages.size(); i++) {
            RecyclerView.ViewHolder page = pages.get(i);
            boolean needed = i == currentItem || Math.abs(i - currentItem) <= offscreenPageLimit;
            if (page == null && needed) {
                page = adapter.createViewHolder(this, adapter.getItemViewType(i));
                adapter.bindViewHolder(page, i);
                pages.set(i, page);
                addView(page.itemView);
            }
            if (page != null) {
                page.itemView.setVisibility(i == currentItem ? View.VISIBLE : View.GONE);
                if (pageTransformer != null) {
                    pageTransformer.transformPage(page.itemView, i - currentItem);
                }
            }
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }
}
