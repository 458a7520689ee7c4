// Stand-in for SmartRefreshLayout's RefreshFooter: the component shown below the content while loading more or when there is no more data.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter extends RefreshComponent {
    boolean setNoMoreData(boolean noMoreData);
}
