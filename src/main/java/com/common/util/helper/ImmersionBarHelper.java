/*
 * Applies the shared status-bar settings in one call and returns the same builder, so each
 * activity can append its own options before init().
 */
package com.common.util.helper;

import androidx.annotation.ColorRes;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 沉浸式状态栏的小工具
 */
public class ImmersionBarHelper {

    /**
     * Sets fitsSystemWindows, the status bar colour and dark status-bar text; alpha darkens the bar
     * where dark text is not supported. Callers finish the chain with init().
     */
    public static ImmersionBar applyDefaultStyle(ImmersionBar bar, boolean fits, @ColorRes int colorRes, boolean darkFont, float alpha) {
        return bar.fitsSystemWindows(fits).statusBarColor(colorRes).statusBarDarkFont(darkFont, alpha);
    }
}
