/*
 * LoadSir state that shows a placeholder layout and ignores reload taps.
 */
package com.brarotra.juejinren.callback;

import android.content.Context;
import android.view.View;

import com.brarotra.juejinren.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Describe:占位符视图
 */
public class PlaceholderCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_placeholder;
    }

    /**
     * Returning true swallows the tap, so the reload listener is never called from this state.
     */
    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
