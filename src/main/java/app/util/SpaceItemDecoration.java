/*
 * Gives every RecyclerView item the same pixel insets and no top inset, so the gap between rows
 * comes only from each item's bottom value.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表间距：每项左右留 leftRight，下方留 bottom（单位px）。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int bottom;

    public SpaceItemDecoration(int leftRight, int bottom) {
        this.leftRight = leftRight;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every item, including the first and last, so each row gets leftRight on both
        // sides.
        outRect.left = leftRight;
        outRect.right = leftRight;
        outRect.bottom = bottom;
    }
}
