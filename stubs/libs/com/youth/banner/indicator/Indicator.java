// Stand-in for youth Banner's Indicator: a view the banner places over its pages and tells the page count and current page.
package com.youth.banner.indicator;

import android.view.View;

import androidx.annotation.NonNull;

public interface Indicator {
    @NonNull
    View getIndicatorView();

    void onPageChanged(int count, int currentPosition);

    void onPageSelected(int position);
}
