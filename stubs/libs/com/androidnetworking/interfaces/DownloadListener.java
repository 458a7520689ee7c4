// Stand-in for Fast Android Networking's DownloadListener: the file is complete, or the error.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {

    void onDownloadComplete();

    void onError(ANError anError);
}
