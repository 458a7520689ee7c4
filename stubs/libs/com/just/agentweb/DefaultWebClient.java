// Stand-in for AgentWeb's DefaultWebClient: holds how links to other apps are opened.
package com.just.agentweb;

/**
 * Only the enum here; AgentWeb's DefaultWebClient is a full WebViewClient.
 */
public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
