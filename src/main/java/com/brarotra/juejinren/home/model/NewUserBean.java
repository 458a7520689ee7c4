/*
 * Gson target whose content is HTML markup that AboutUsActivity renders with Html.fromHtml.
 */
package com.brarotra.juejinren.home.model;

/**
 * An HTML text page (newPersionRead/get, aboutUs/get).
 */
public class NewUserBean {
    private String content;

    public String getContent() {
        return this.content;
    }
}
