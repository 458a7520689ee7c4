// Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter: each item's getItemType() picks the layout registered with addItemType.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter() {
        super(0);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    @NonNull
    @Override
    protected VH onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A type never passed to addItemType gives layout id 0 here, where the library throws an
        // IllegalArgumentException that asks for addItemType.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
