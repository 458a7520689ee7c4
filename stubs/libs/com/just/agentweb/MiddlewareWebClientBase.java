// Stand-in for AgentWeb's MiddlewareWebClientBase: base of WebViewClient middlewares.
package com.just.agentweb;

/**
 * Empty here; AgentWeb's middleware bases chain to a next middleware.
 */
public class MiddlewareWebClientBase extends WebViewClient {
}
