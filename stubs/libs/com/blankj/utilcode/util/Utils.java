// Stand-in for blankj utilcode's Utils: keeps the Application the other utilities work on.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    /**
     * Null until init is called. The library looks the Application up itself when it has not been
     * given one.
     */
    public static Application getApp() {
        return sApp;
    }
}
