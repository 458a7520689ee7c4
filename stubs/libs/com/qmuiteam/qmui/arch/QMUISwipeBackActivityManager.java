// Stand-in for QMUI's QMUISwipeBackActivityManager: nothing to track, as this host has no swipe-back gesture.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {

    /**
     * Empty; QMUI tracks activities.
     */
    public static void init(Application application) {
    }
}
