/*
 * LoadSir state that shows the layout_error view and adds no reload handling of its own.
 */
package com.brarotra.juejinren.callback;

import com.brarotra.juejinren.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Describe:错误视图
 */
public class ErrorCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_error;
    }
}
