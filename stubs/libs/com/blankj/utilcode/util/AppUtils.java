// Stand-in for blankj utilcode's AppUtils: the app's package name and the framework's APK install intent.
package com.blankj.utilcode.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class AppUtils {

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static void installApp(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
