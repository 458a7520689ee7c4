// Stand-in for AndPermission's AndPermission: entry points and permission checks over the framework's runtime permissions.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.option.Option;

public class AndPermission {

    public static Option with(Activity activity) {
        return new Option(activity, null);
    }

    /** Takes the framework Fragment, so androidx.fragment.app.Fragment (a subclass here) fits too. */
    public static Option with(Fragment fragment) {
        return new Option(null, fragment);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Asks checkSelfPermission, an API 23 call, on every level, where the library answers
            // true below API 23 without asking.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when any of the permissions would not show a rationale any more ("don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
