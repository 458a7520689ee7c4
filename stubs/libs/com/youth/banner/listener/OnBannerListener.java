// Stand-in for youth Banner's OnBannerListener: told which page's data was tapped.
package com.youth.banner.listener;

public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
