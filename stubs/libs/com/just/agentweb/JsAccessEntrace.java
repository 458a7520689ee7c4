// Stand-in for AgentWeb's JsAccessEntrace: runs JavaScript in the page.
package com.just.agentweb;

public interface JsAccessEntrace {
    /**
     * Only callJs(String); AgentWeb's interface also offers quickCallJs.
     */
    void callJs(String js);
}
