// Stand-in for androidx.recyclerview's RecyclerView: creates and binds one item view per adapter position (view types respected), re-binds on notify*, and lays them out as a list or grid with the decorations' offsets.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private final Rect offsets = new Rect();
    private int contentSize;
    private int pendingScrollPosition = NO_POSITION;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (positionStart + itemCount > holders.size()) {
                rebuild();
                return;
            }
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                put(i, false);
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (layoutManager == null || positionStart > holders.size()) {
                rebuild();
                return;
            }
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                put(i, true);
            }
            renumber();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (positionStart + itemCount > holders.size()) {
                rebuild();
                return;
            }
            for (int i = 0; i < itemCount; i++) {
                remove(positionStart);
            }
            renumber();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuild();
        }
    };

    public RecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(@Nullable Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuild();
    }

    @Nullable
    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        rebuild();
    }

    @Nullable
    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(@NonNull ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
    }

    /** Scrolls just enough to show the item, once it is laid out. */
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
    }

    public ViewHolder getChildViewHolder(@NonNull View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(@NonNull View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    /** Makes the holders match the adapter: creates or re-binds each position, drops the extra ones. */
    private void rebuild() {
        int count = adapter == null || layoutManager == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            remove(holders.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            put(i, i >= holders.size());
        }
        requestLayout();
    }

    /** Creates a holder at the position (insert) or re-binds the one there, recreating it if its view type changed. */
    @SuppressWarnings("unchecked")
    private void put(int position, boolean insert) {
        int type = adapter.getItemViewType(position);
        if (!insert && holders.get(position).itemViewType != type) {
            remove(position);
            insert = true;
        }
        if (insert) {
            ViewHolder holder = adapter.createViewHolder(this, type);
            holders.add(position, holder);
            addView(holder.itemView, position);
        }
        adapter.bindViewHolder(holders.get(position), position);
    }

    private void remove(int position) {
        holders.remove(position).position = NO_POSITION;
        removeViewAt(position);
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
        requestLayout();
    }

    private boolean isVertical() {
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        GridLayoutManager grid = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
        int spans = grid == null ? 1 : grid.getSpanCount();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int crossPadding = crossStart + (vertical ? getPaddingRight() : getPaddingBottom());
        int cell = (MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int main = vertical ? getPaddingTop() : getPaddingLeft();
        int line = 0;
        int cross = 0;
        int column = 0;
        state.itemCount = holders.size();
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            int span = grid == null ? 1 : Math.min(spans, grid.getSpanSizeLookup().getSpanSize(holder.position));
            if (column + span > spans) {
                main += line;
                line = 0;
                column = 0;
            }
            Rect decor = holder.decor;
            decor.setEmpty();
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, child, this, state);
                decor.set(decor.left + offsets.left, decor.top + offsets.top,
                        decor.right + offsets.right, decor.bottom + offsets.bottom);
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int extraWidth = decor.left + decor.right + lp.leftMargin + lp.rightMargin;
            int extraHeight = decor.top + decor.bottom + lp.topMargin + lp.bottomMargin;
            int slot = spans == 1 ? crossSpec : MeasureSpec.makeMeasureSpec(cell * span + crossPadding, MeasureSpec.EXACTLY);
            if (vertical) {
                child.measure(getChildMeasureSpec(slot, crossPadding + extraWidth, lp.width),
                        scrollingSpec(heightSpec, getPaddingTop() + getPaddingBottom() + extraHeight, lp.height));
            } else {
                child.measure(scrollingSpec(widthSpec, getPaddingLeft() + getPaddingRight() + extraWidth, lp.width),
                        getChildMeasureSpec(slot, crossPadding + extraHeight, lp.height));
            }
            int width = child.getMeasuredWidth() + extraWidth;
            int height = child.getMeasuredHeight() + extraHeight;
            int crossOffset = crossStart + column * cell;
            holder.left = (vertical ? crossOffset : main) + decor.left + lp.leftMargin;
            holder.top = (vertical ? main : crossOffset) + decor.top + lp.topMargin;
            line = Math.max(line, vertical ? height : width);
            cross = Math.max(cross, column * cell + (vertical ? width : height));
            column += span;
        }
        contentSize = main + line + (vertical ? getPaddingBottom() : getPaddingRight());
        cross += crossPadding;
        setMeasuredDimension(resolveSize(vertical ? cross : contentSize, widthSpec),
                resolveSize(vertical ? contentSize : cross, heightSpec));
    }

    /** Child spec along the scrolling direction: a fixed size is kept, match_parent fills a bounded parent, else unbounded. */
    private static int scrollingSpec(int parentSpec, int used, int childDimension) {
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(parentSpec);
        if (childDimension == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - used), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            child.layout(holder.left, holder.top, holder.left + child.getMeasuredWidth(), holder.top + child.getMeasuredHeight());
        }
        if (pendingScrollPosition >= 0 && pendingScrollPosition < holders.size()) {
            View child = holders.get(pendingScrollPosition).itemView;
            if (isVertical()) {
                int visible = getHeight() - getPaddingTop() - getPaddingBottom();
                int y = Math.min(getScrollY(), child.getTop() - getPaddingTop());
                scrollTo(0, Math.max(0, Math.max(y, child.getBottom() - getPaddingTop() - visible)));
            } else {
                int visible = getWidth() - getPaddingLeft() - getPaddingRight();
                int x = Math.min(getScrollX(), child.getLeft() - getPaddingLeft());
                scrollTo(Math.max(0, Math.max(x, child.getRight() - getPaddingLeft() - visible)), 0);
            }
        }
        pendingScrollPosition = NO_POSITION;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? contentSize : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? super.computeHorizontalScrollRange() : contentSize;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public abstract static class ViewHolder {
        @NonNull
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        final Rect decor = new Rect();
        int left;
        int top;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getBindingAdapterPosition() {
            return position;
        }

        public final int getAbsoluteAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Creates the holder and tells this adapter when its view is attached to or detached from a window. */
        @NonNull
        public final VH createViewHolder(@NonNull ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Adapter.this.onViewAttachedToWindow(holder);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    Adapter.this.onViewDetachedFromWindow(holder);
                }
            });
            return holder;
        }

        public final void bindViewHolder(@NonNull VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        public void onViewAttachedToWindow(@NonNull VH holder) {
        }

        public void onViewDetachedFromWindow(@NonNull VH holder) {
        }

        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            observers.remove(observer);
        }

        private void notifyObservers(Consumer<AdapterDataObserver> call) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                call.accept(observer);
            }
        }

        public final void notifyDataSetChanged() {
            notifyObservers(AdapterDataObserver::onChanged);
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemChanged(int position, @Nullable Object payload) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyObservers(o -> o.onItemRangeChanged(positionStart, itemCount));
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyObservers(o -> o.onItemRangeInserted(positionStart, itemCount));
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyObservers(o -> o.onItemRangeRemoved(positionStart, itemCount));
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            notifyObservers(o -> o.onItemRangeMoved(fromPosition, toPosition, 1));
        }
    }
}
