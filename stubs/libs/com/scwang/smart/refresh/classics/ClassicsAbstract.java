// Stand-in for SmartRefreshLayout's ClassicsAbstract: a centred row with a progress spinner and a status text.
package com.scwang.smart.refresh.classics;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public abstract class ClassicsAbstract<T extends ClassicsAbstract<T>> extends LinearLayout implements RefreshComponent {
    protected final ProgressBar mProgressView;
    protected final TextView mTitleText;

    public ClassicsAbstract(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(dp(20), dp(20)));
        mTitleText = new TextView(context);
        mTitleText.setPadding(dp(10), 0, 0, 0);
        mTitleText.setTextSize(16);
        addView(mTitleText);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    public T setDrawableSize(float dp) {
        ViewGroup.LayoutParams lp = mProgressView.getLayoutParams();
        lp.width = lp.height = dp(dp);
        mProgressView.setLayoutParams(lp);
        return (T) this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /** colors[0] is the background, colors[1] the text colour. */
    @Override
    public void setPrimaryColors(int... colors) {
        // Needs two colours, so one or none throws here, while SmartRefreshLayout accepts fewer.
        setBackgroundColor(colors[0]);
        mTitleText.setTextColor(colors[1]);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgressView.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        // Zero means no pause before the layout collapses; the library's classics components
        // return a finish delay.
        return 0;
    }
}
