// Stand-in for SmartRefreshLayout's RefreshComponent: a header or footer view the layout shows and tells when work starts and finishes.
package com.scwang.smart.refresh.layout.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public interface RefreshComponent {
    @NonNull
    View getView();

    void setPrimaryColors(@ColorInt int... colors);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
