// Stand-in for QMUI's SwipeBackLayout: the swipe-back container type named in QMUIActivity.getDragDirection.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public interface ViewMoveAction {
    }
}
