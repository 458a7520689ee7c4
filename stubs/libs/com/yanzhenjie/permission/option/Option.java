// Stand-in for AndPermission's Option: the request source (an activity or a fragment) and its runtime() option.
package com.yanzhenjie.permission.option;

import android.app.Activity;
import android.app.Fragment;

import com.yanzhenjie.permission.runtime.option.RuntimeOption;

public class Option {

    private final Activity activity;
    private final Fragment fragment;

    public Option(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(activity, fragment);
    }
}
