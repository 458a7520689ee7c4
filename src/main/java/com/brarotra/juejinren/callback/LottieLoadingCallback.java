/*
 * LoadSir loading state that shows the Lottie-based loading layout.
 */
package com.brarotra.juejinren.callback;

import android.content.Context;
import android.view.View;

import com.brarotra.juejinren.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Describe:Lottie加载中视图
 */
public class LottieLoadingCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_lottie_loading;
    }

    /**
     * Returning true consumes taps, so tapping the animation does not trigger a reload.
     */
    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
