/*
 * Gives AgentWeb a ready-made page container. The constructor builds one FrameLayout holding a
 * WebView that fills it, and the getters always return those same two instances.
 */
package com.app.core.widget;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.IWebLayout;

/**
 * AgentWeb 的网页布局：一个 FrameLayout 里放一个 WebView。
 */
public class WebLayout implements IWebLayout {

    private final FrameLayout layout;
    private final WebView webView;

    public WebLayout(Activity activity) {
        layout = new FrameLayout(activity);
        // Both views are created with the activity's context, so they belong to that one screen.
        webView = new WebView(activity);
        layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public FrameLayout getLayout() {
        return layout;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
