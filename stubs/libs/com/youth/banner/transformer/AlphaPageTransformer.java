// Stand-in for youth Banner's AlphaPageTransformer: fades a page by its distance from the centre (fully opaque when current).
package com.youth.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class AlphaPageTransformer implements ViewPager2.PageTransformer {
    /**
     * Fixed here; youth Banner's constructor can also set it.
     */
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - distance));
    }
}
