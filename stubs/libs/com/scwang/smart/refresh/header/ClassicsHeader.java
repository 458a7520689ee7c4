// Stand-in for SmartRefreshLayout's ClassicsHeader: a spinner and "正在刷新..." shown while refreshing.
package com.scwang.smart.refresh.header;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ClassicsHeader extends ClassicsAbstract<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        // The titles are fixed Chinese texts here, where the library reads them from its string
        // resources for the current locale.
        mTitleText.setText("下拉可以刷新");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
        mTitleText.setText("正在刷新...");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText("刷新完成");
        return super.onFinish(refreshLayout, success);
    }
}
