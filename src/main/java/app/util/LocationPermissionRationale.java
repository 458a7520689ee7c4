/*
 * Implements the permission library's Rationale callback. The library calls showRationale with the
 * pending permissions and an executor, and a button tap then runs either execute or cancel on that
 * executor.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * 申请权限前的说明弹窗：列出要申请的权限，继续则发起申请，取消则放弃。
 */
public class LocationPermissionRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        String message = "需要以下权限才能继续：\n" + TextUtils.join("\n", Permission.transformText(context, permissions));
        // setCancelable(false) stops back presses or outside taps from dismissing the dialog, so
        // every request ends in execute or cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("继续", (dialog, which) -> executor.execute())
                .setNegativeButton("取消", (dialog, which) -> executor.cancel())
                .show();
    }
}
