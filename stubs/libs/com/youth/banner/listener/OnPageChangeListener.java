// Stand-in for youth Banner's OnPageChangeListener: told when the banner shows another page.
package com.youth.banner.listener;

import androidx.annotation.Px;

public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
