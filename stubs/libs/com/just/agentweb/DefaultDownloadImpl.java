// Stand-in for AgentWeb's DefaultDownloadImpl: a WebView DownloadListener that turns a download into a downloader request.
package com.just.agentweb;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.download.library.ResourceRequest;

/** The host supplies the request and enqueues it (the app overrides both). */
public abstract class DefaultDownloadImpl implements DownloadListener {

    /**
     * All three arguments are ignored; AgentWeb's DefaultDownloadImpl keeps them for its
     * permission checks.
     */
    public DefaultDownloadImpl(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        taskEnqueue(createResourceRequest(url));
    }

    protected abstract ResourceRequest createResourceRequest(String url);

    protected abstract void taskEnqueue(ResourceRequest resourceRequest);
}
