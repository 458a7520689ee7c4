/*
 * LoadSir loading state that shows layout_loading over the page content.
 */
package com.brarotra.juejinren.callback;

import android.content.Context;
import android.view.View;

import com.brarotra.juejinren.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Describe:加载中视图
 */
public class LoadingCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_loading;
    }

    /**
     * Returning true keeps the success content visible underneath the loading view.
     */
    @Override
    public boolean getSuccessVisible() {
        return true;
    }

    /**
     * Returning true consumes taps, so tapping while loading never starts another reload.
     */
    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
