/*
 * Provides an empty View with no drawing or logic; the two-argument constructor is the one layout
 * inflation uses.
 */
package com.brarotra.juejinren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标题栏占位视图，布局里以 R.id.title_layout 引用。
 */
public class CustomTitleBar extends View {

    public CustomTitleBar(Context context) {
        super(context);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
