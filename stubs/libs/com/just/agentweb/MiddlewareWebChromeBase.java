// Stand-in for AgentWeb's MiddlewareWebChromeBase: base of WebChromeClient middlewares.
package com.just.agentweb;

/**
 * Empty here; AgentWeb's middleware bases chain to a next middleware.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {
}
