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

/**
 * Callbacks never get page-scroll or scroll-state events, and data changes after setAdapter are
 * not followed, unlike the library, which also calls onPageScrolled and onPageScrollStateChanged.
 */
public final class ViewPager2 extends FrameLayout {
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    private RecyclerView.Adapter adapter;
    /** One entry per adapter position; null until that page is first needed. */
    private final List<RecyclerView.ViewHolder> pages = new ArrayList<>();
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private int currentItem;
    private int selectedItem = RecyclerView.NO_POSITION;

    public ViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null adapter throws here, and pages from an earlier adapter stay listed, unlike the
     * library, which accepts null and replaces the old pages.
     */
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            pages.add(null);
        }
        requestLayout();
    }

    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /** Shows the page at once (there is no scroll animation) and reports its selection. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The item is not clamped to the adapter's range as the library does, so an item past the
        // last page shows no page yet is still reported as selected.
        if (item == currentItem && item == selectedItem) {
            return;
        }
        currentItem = item;
        requestLayout();
        dispatchSelected();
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

    /** The app passes the default: a page is created only when it is first shown. */
    public void setOffscreenPageLimit(int limit) {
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
        if (!pages.isEmpty() && selectedItem != currentItem) {
            dispatchSelected();
        }
    }

    private void dispatchSelected() {
        selectedItem = currentItem;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(currentItem);
        }
    }

    /** Creates the current page if it is new and shows only the current one. */
    @SuppressWarnings("unchecked")
    private void showPages() {
        for (int i = 0; i < pages.size(); i++) {
            RecyclerView.ViewHolder page = pages.get(i);
            if (page == null && i == currentItem) {
                page = adapter.createViewHolder(this, adapter.getItemViewType(i));
                adapter.bindViewHolder(page, i);
                pages.set(i, page);
                addView(page.itemView);
            }
            if (page != null) {
                page.itemView.setVisibility(i == currentItem ? View.VISIBLE : View.GONE);
            }
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }
}
