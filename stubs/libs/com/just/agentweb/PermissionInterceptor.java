// Stand-in for AgentWeb's PermissionInterceptor: lets the host veto a permission use (true = intercepted).
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
