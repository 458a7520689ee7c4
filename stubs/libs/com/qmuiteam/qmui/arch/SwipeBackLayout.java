// Stand-in for QMUI's SwipeBackLayout: the swipe-back container type named in QMUIActivity.getDragDirection.
package com.qmuiteam.qmui.arch;

public class SwipeBackLayout {

    public interface ViewMoveAction {
    }
}
