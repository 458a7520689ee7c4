// Stand-in for QMUI's QMUIViewHelper: unique view ids from the framework.
package com.qmuiteam.qmui.util;

import android.view.View;

public class QMUIViewHelper {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
