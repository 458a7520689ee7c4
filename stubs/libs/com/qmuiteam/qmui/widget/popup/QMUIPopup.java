// Stand-in for QMUI's QMUIPopup: a framework PopupWindow set up by chained calls and shown against an anchor.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class QMUIPopup {
    public static final int DIRECTION_CENTER_IN_SCREEN = 2;

    private final Context context;
    private final PopupWindow window;
    private int direction;
    private int edgeLeft, edgeTop, edgeRight, edgeBottom;
    private float dimAmount;

    QMUIPopup(Context context, int width) {
        this.context = context;
        window = new PopupWindow(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    public QMUIPopup view(View view) {
        window.setContentView(view);
        return this;
    }

    public QMUIPopup preferredDirection(int direction) {
        this.direction = direction;
        return this;
    }

    /** Margins kept free at the screen edges; a centred popup is centred in what is left. */
    public QMUIPopup edgeProtection(int left, int top, int right, int bottom) {
        edgeLeft = left;
        edgeTop = top;
        edgeRight = right;
        edgeBottom = bottom;
        return this;
    }

    public QMUIPopup dimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public QMUIPopup dismissIfOutsideTouch(boolean dismiss) {
        window.setOutsideTouchable(dismiss);
        // A focusable popup gets the touches outside it and dismisses itself; swallow them when it must stay.
        window.setTouchInterceptor(dismiss ? null : (v, e) -> e.getX() < 0 || e.getY() < 0
                || e.getX() >= v.getWidth() || e.getY() >= v.getHeight());
        return this;
    }

    /** QMUI's grow animations are not available here; the framework's default popup animation is kept. */
    public QMUIPopup animStyle(int animStyle) {
        return this;
    }

    public QMUIPopup onDismiss(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
        return this;
    }

    public QMUIPopup show(View anchor) {
        if (direction == DIRECTION_CENTER_IN_SCREEN) {
            window.showAtLocation(anchor, Gravity.CENTER, (edgeLeft - edgeRight) / 2, (edgeTop - edgeBottom) / 2);
        } else {
            // Other directions just use PopupWindow's drop-down below the anchor, with none of
            // QMUI's arrow or placement.
            window.showAsDropDown(anchor);
        }
        View root = window.getContentView().getRootView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = dimAmount;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, lp);
        return this;
    }

    public void dismiss() {
        window.dismiss();
    }
}
