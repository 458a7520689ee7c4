package com.app.core.helper;

import com.just.agentweb.MiddlewareWebChromeBase;

/**
 * WebChromeClient 中间件。It adds nothing of its own: every callback goes on to the next
 * middleware, then to the page's WebChromeClient.
 */
public class ChromeMiddleware extends MiddlewareWebChromeBase {
}
