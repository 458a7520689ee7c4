// Stand-in for AndPermission's Rationale: explains a request before it is made, then continues or cancels it.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {

    void showRationale(Context context, T data, RequestExecutor executor);
}
