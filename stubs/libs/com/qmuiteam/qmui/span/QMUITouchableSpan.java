// Stand-in for QMUI's QMUITouchableSpan: a clickable span drawn in its own text and background colours.
package com.qmuiteam.qmui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class QMUITouchableSpan extends ClickableSpan {
    private final int normalTextColor;
    private final int normalBackgroundColor;

    /** The pressed colours need QMUI's own movement method; LinkMovementMethod has no pressed state. */
    public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBackgroundColor, int pressedBackgroundColor) {
        this.normalTextColor = normalTextColor;
        this.normalBackgroundColor = normalBackgroundColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(normalTextColor);
        ds.bgColor = normalBackgroundColor;
        ds.setUnderlineText(false);
    }
}
