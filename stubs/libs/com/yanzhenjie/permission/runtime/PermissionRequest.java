// Stand-in for AndPermission's runtime PermissionRequest: asks the framework for runtime permissions through a headless Fragment and reports granted or denied.
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest implements RequestExecutor {

    private final Activity activity;
    private final Fragment fragment;
    private final String[] permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public PermissionRequest(Activity activity, Fragment fragment, String[] permissions) {
        this.activity = activity;
        this.fragment = fragment;
        this.permissions = permissions;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    private Activity host() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /** Already granted: onGranted at once. Otherwise the rationale (for permissions that want one) or the request. */
    public void start() {
        List<String> deniedList = deniedPermissions();
        // There is no API level check before checkSelfPermission, where the library grants at once
        // below API 23.
        if (deniedList.isEmpty()) {
            dispatch();
            return;
        }
        List<String> rationaleList = new ArrayList<>();
        for (String permission : deniedList) {
            if (host().shouldShowRequestPermissionRationale(permission)) {
                rationaleList.add(permission);
            }
        }
        if (rationale != null && !rationaleList.isEmpty()) {
            rationale.showRationale(host(), rationaleList, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        ResultFragment resultFragment = new ResultFragment();
        resultFragment.request = this;
        host().getFragmentManager().beginTransaction().add(resultFragment, ResultFragment.TAG).commitAllowingStateLoss();
    }

    @Override
    public void cancel() {
        dispatch();
    }

    private List<String> deniedPermissions() {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (host().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    private void dispatch() {
        List<String> deniedList = deniedPermissions();
        if (deniedList.isEmpty()) {
            // granted and denied are called without a null check, so a request must set both; the
            // library skips an action that was not set.
            granted.onAction(Arrays.asList(permissions));
        } else {
            denied.onAction(deniedList);
        }
    }

    /**
     * Added to the host activity without a view; the framework hands the permission result to its
     * onRequestPermissionsResult. It removes itself afterwards, or at once when re-created without a request.
     */
    public static class ResultFragment extends Fragment {
        static final String TAG = "AndPermissionResultFragment";

        private PermissionRequest request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(request.permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.dispatch();
        }
    }
}
