// Stand-in for AgentWeb's WebViewClient: a framework WebViewClient whose base methods show AgentWeb's error page and hand other apps' links out.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;

public class WebViewClient extends android.webkit.WebViewClient {
    AgentWeb agentWeb;

    @Override
    public void onPageFinished(WebView view, String url) {
        agentWeb.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            agentWeb.showErrorPage(request.getUrl().toString());
        }
    }

    /**
     * http(s) loads in the WebView. Another scheme opens the app that handles it (after asking, for
     * OpenOtherPageWays.ASK); with no such app it is blocked when interceptUnkownUrl() was set.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        final Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return agentWeb.interceptUnknownUrl;
        }
        PackageManager packageManager = view.getContext().getPackageManager();
        if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            return agentWeb.interceptUnknownUrl;
        }
        switch (agentWeb.openOtherPageWays) {
            case DERECT:
                agentWeb.getActivity().startActivity(intent);
                break;
            case ASK:
                new AlertDialog.Builder(agentWeb.getActivity())
                        .setMessage("此网页请求打开其他应用")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> agentWeb.getActivity().startActivity(intent))
                        .show();
                break;
            default:
                break;
        }
        return true;
    }
}
