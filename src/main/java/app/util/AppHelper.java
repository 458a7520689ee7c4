/*
 * Static helpers that read the installed app's version code, build the shared download folder path
 * and check whether any system location provider is on.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Environment;

import java.io.File;

/**
 * 应用信息、下载目录和定位开关
 */
public class AppHelper {

    /**
     * The versionCode as text, e.g. "3", or "" when the package can't be read.
     */
    public static String getVersionCode(Context context) {
        try {
            // Looks up the app's own package with no flags, so the only failure caught is a
            // missing package.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The public Download folder, ending with a separator so a file name can be appended.
     */
    public static String getDownloadDirectory() {
        // The storage root path has no trailing slash, hence the slash before Download.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download" + File.separator;
    }

    /**
     * 系统定位开关是否打开（GPS或网络定位）
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts, so the result is false only when GPS and network location are
        // both off.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
