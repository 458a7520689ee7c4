// Stand-in for QMUI's QMUIActivity: a FragmentActivity whose translucentFull() lets the content lie under the status bar.
package com.qmuiteam.qmui.arch;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class QMUIActivity extends FragmentActivity {

    @Override
    public void setContentView(View view) {
        if (translucentFull()) {
            QMUIStatusBarHelper.translucent(this);
        }
        super.setContentView(view);
    }

    /** True: the area under the status bar belongs to the content. */
    protected boolean translucentFull() {
        return false;
    }

    /** There is no swipe-back gesture on this host, so no direction is allowed by default (0 = none). */
    protected int getDragDirection(@NonNull SwipeBackLayout swipeBackLayout, @NonNull SwipeBackLayout.ViewMoveAction viewMoveAction,
                                   float downX, float downY, float dx, float dy, float slopTouch) {
        return 0;
    }
}
