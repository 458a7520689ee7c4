// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: inflates layoutResId per data item and binds it with convert; shows a header row, an empty view when there is no data, and reports item and child clicks by data position.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int HEADER_VIEW = 0x10000111;
    public static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private Context context;
    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(@NonNull VH holder, T item);

    /** The RecyclerView's context; set when the first row is created. */
    public Context getContext() {
        return context;
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    /** Shows the given list object itself (later changes to it show after a notify call). */
    public void setNewData(@Nullable List<T> list) {
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        boolean wasEmpty = data.isEmpty();
        data.addAll(newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(data.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        }
    }

    public void addHeaderView(View view) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(view.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(view);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    private boolean hasEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return hasEmptyView() ? 1 : getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) {
            return EMPTY_VIEW;
        }
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        return getDefItemViewType(position - getHeaderLayoutCount());
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            return createBaseViewHolder(viewType == HEADER_VIEW ? headerLayout : emptyLayout);
        }
        VH holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is the adapter position minus the header row. Unlike the library,
                // NO_POSITION is not skipped, so a tap during a layout change reports -1, or -2
                // with a header. The click listener is attached even when no item listener is set.
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition() - getHeaderLayoutCount());
            }
        });
        return holder;
    }

    @NonNull
    protected VH onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    @NonNull
    protected VH createBaseViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** Every adapter in this app uses BaseViewHolder itself as VH. */
    @SuppressWarnings("unchecked")
    @NonNull
    protected VH createBaseViewHolder(@NonNull View view) {
        return (VH) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        for (int id : childClickViewIds) {
            View child = holder.getView(id);
            if (child != null) {
                // The listener is called without a null check, where the library attaches child
                // listeners only when an OnItemChildClickListener is set. Ids registered without
                // one make a tap throw NullPointerException.
                child.setOnClickListener(v -> onItemChildClickListener.onItemChildClick(this, v,
                        holder.getAdapterPosition() - getHeaderLayoutCount()));
            }
        }
        convert(holder, data.get(position - getHeaderLayoutCount()));
    }
}
