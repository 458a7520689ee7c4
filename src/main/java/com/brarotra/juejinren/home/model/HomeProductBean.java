/*
 * Read-only Gson target for a product; quota stays text exactly as the server sends it and is
 * never parsed.
 */
package com.brarotra.juejinren.home.model;

/**
 * One product row: name, quota and logo.
 */
public class HomeProductBean {
    private String logoUrl;
    private String name;
    private String quota;

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getQuota() {
        return this.quota;
    }
}
