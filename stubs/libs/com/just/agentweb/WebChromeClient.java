// Stand-in for AgentWeb's WebChromeClient: a framework WebChromeClient whose base onProgressChanged drives AgentWeb's indicator.
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        agentWeb.setProgress(newProgress);
    }
}
