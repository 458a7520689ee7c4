// Stand-in for Bugly's CrashReport: no crash service here; the calls are only logged.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class CrashReport {

    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        // Only logs; Bugly itself starts crash capture and reporting here.
        Log.i(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug + " uploadProcess=" + strategy.uploadProcess);
    }

    public static void setUserId(Context context, String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static boolean setJavascriptMonitor(WebView webView, boolean autoInject) {
        Log.i(TAG, "setJavascriptMonitor autoInject=" + autoInject);
        return true;
    }

    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }
}
