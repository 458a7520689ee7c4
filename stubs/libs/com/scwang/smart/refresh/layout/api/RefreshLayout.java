// Stand-in for SmartRefreshLayout's RefreshLayout: the refresh/load-more container as its listeners and header creators see it.
package com.scwang.smart.refresh.layout.api;

import androidx.annotation.ColorRes;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);
}
