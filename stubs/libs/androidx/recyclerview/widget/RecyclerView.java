// Stand-in for androidx.recyclerview's RecyclerView: creates and binds one item view per adapter position (view types respected), re-binds on notify*, and lays them out top to bottom as a list or grid with the decorations' offsets.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private final Rect decor = new Rect();
    private final Rect offsets = new Rect();
    private int contentSize;
    private int pendingScrollPosition = NO_POSITION;

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(@Nullable Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws a NullPointerException here, whereas androidx RecyclerView accepts
        // null. A previous adapter is not unlinked, so its notify calls still rebuild this list;
        // androidx unregisters it.
        adapter.recyclerView = this;
        // Every item's view is created and bound right here, with no recycling. androidx creates
        // and binds only the items that fit, during layout.
        rebuild();
    }

    public void setLayoutManager(@Nullable LayoutManager layout) {
        // Items are laid out as a single column even when no layout manager is set. androidx lays
        // out no children until one is set.
        layoutManager = layout;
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

    public int getChildAdapterPosition(@NonNull View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    /** Makes the holders match the adapter: creates or re-binds each position, drops the extra ones. */
    private void rebuild() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            remove(holders.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            put(i, i >= holders.size());
        }
        requestLayout();
    }

    private void changed(int position) {
        put(position, false);
        requestLayout();
    }

    private void inserted(int positionStart, int itemCount) {
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            put(i, true);
        }
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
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

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int spans = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int crossPadding = getPaddingLeft() + getPaddingRight();
        int cell = (MeasureSpec.getSize(widthSpec) - crossPadding) / spans;
        int main = getPaddingTop();
        int line = 0;
        int cross = 0;
        int column = 0;
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            if (column == spans) {
                main += line;
                line = 0;
                column = 0;
            }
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
            int slot = spans == 1 ? widthSpec : MeasureSpec.makeMeasureSpec(cell + crossPadding, MeasureSpec.EXACTLY);
            child.measure(getChildMeasureSpec(slot, crossPadding + extraWidth, lp.width),
                    scrollingSpec(heightSpec, getPaddingTop() + getPaddingBottom() + extraHeight, lp.height));
            holder.left = getPaddingLeft() + column * cell + decor.left + lp.leftMargin;
            holder.top = main + decor.top + lp.topMargin;
            line = Math.max(line, child.getMeasuredHeight() + extraHeight);
            cross = Math.max(cross, column * cell + child.getMeasuredWidth() + extraWidth);
            column++;
        }
        contentSize = main + line + getPaddingBottom();
        setMeasuredDimension(resolveSize(cross + crossPadding, widthSpec), resolveSize(contentSize, heightSpec));
    }

    /** Child height spec: a fixed size is kept, match_parent fills a bounded parent, else unbounded. */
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
            int visible = getHeight() - getPaddingTop() - getPaddingBottom();
            int y = Math.min(getScrollY(), child.getTop() - getPaddingTop());
            scrollTo(0, Math.max(0, Math.max(y, child.getBottom() - getPaddingTop() - visible)));
        }
        pendingScrollPosition = NO_POSITION;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentSize;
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
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
        }
    }

    public static class State {
    }

    public abstract static class ViewHolder {
        @NonNull
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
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

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** The list showing this adapter, told of every change; null until setAdapter. */
        private RecyclerView recyclerView;

        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Creates the holder and tells this adapter when its view is attached to a window. */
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
                }
            });
            return holder;
        }

        public final void bindViewHolder(@NonNull VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position);
        }

        public void onViewAttachedToWindow(@NonNull VH holder) {
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Rebinding happens inside this call, not on the next layout pass as in androidx;
                // the same holds for the two notify methods below.
                recyclerView.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) {
                recyclerView.changed(position);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            if (recyclerView != null) {
                recyclerView.inserted(positionStart, itemCount);
            }
        }
    }
}
