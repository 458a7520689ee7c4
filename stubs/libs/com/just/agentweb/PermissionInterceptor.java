// Stand-in for AgentWeb's PermissionInterceptor: lets the host veto a permission use; the app sets none.
package com.just.agentweb;

/**
 * No methods here; AgentWeb's interface declares intercept(url, permissions, action).
 */
public interface PermissionInterceptor {
}
