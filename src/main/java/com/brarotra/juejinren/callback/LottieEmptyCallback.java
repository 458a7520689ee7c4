/*
 * LoadSir state that shows the Lottie-based empty layout and adds no reload handling of its own.
 */
package com.brarotra.juejinren.callback;

import com.brarotra.juejinren.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Describe:Lottie空视图
 */
public class LottieEmptyCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_lottie_empty;
    }
}
