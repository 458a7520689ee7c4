// Stand-in for AndPermission's RequestExecutor: continues (execute) or abandons (cancel) a pending permission request.
package com.yanzhenjie.permission;

public interface RequestExecutor {

    void execute();

    void cancel();
}
