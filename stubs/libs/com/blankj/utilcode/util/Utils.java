// Stand-in for blankj utilcode's Utils: keeps the Application the other utilities work on.
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.app.Application;

public final class Utils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        // Like the library, falls back to the process's current Application when init was not called.
        return sApp != null ? sApp : ActivityThread.currentApplication();
    }
}
