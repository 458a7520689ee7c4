// Stand-in for AndPermission's RuntimeOption: starts a runtime permission request or the app's settings screen.
package com.yanzhenjie.permission.runtime.option;

import android.app.Activity;
import android.app.Fragment;

import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;

/**
 * Only hands the stored activity and fragment on to new request objects.
 */
public class RuntimeOption {

    private final Activity activity;
    private final Fragment fragment;

    public RuntimeOption(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(activity, fragment, permissions);
    }

    public SettingRequest setting() {
        return new SettingRequest(activity, fragment);
    }
}
