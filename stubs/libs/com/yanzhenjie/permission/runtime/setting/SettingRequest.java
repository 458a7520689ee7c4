// Stand-in for AndPermission's SettingRequest: opens the app's details page in the system settings for a result.
package com.yanzhenjie.permission.runtime.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingRequest {

    private final Activity activity;
    private final Fragment fragment;

    public SettingRequest(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void start(int requestCode) {
        Activity host = fragment != null ? fragment.getActivity() : activity;
        // Always opens the standard app details page, where the library opens vendor permission
        // pages on some devices.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", host.getPackageName(), null));
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
