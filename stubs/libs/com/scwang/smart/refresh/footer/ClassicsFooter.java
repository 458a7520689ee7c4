// Stand-in for SmartRefreshLayout's ClassicsFooter: a spinner and "正在加载..." while loading more, "没有更多数据了" once there is no more data.
package com.scwang.smart.refresh.footer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ClassicsFooter extends ClassicsAbstract<ClassicsFooter> implements RefreshFooter {
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        // Fixed texts with no release or failure state, while the library switches its resource
        // texts on each state change.
        mTitleText.setText("上拉加载更多");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
        mTitleText.setText("正在加载...");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(noMoreData ? "没有更多数据了" : "加载完成");
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        mTitleText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }
}
