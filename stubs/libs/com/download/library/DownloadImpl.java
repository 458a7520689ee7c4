// Stand-in for the AgentWeb downloader's DownloadImpl: entry point that starts a download request.
package com.download.library;

import android.content.Context;

public class DownloadImpl {
    private static final DownloadImpl INSTANCE = new DownloadImpl();

    public static DownloadImpl getInstance() {
        return INSTANCE;
    }

    public ResourceRequest with(Context context) {
        return new ResourceRequest(context);
    }
}
