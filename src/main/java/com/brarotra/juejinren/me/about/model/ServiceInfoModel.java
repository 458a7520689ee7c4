/*
 * Carries two strings, a contact account name and an image URL, with getters only and no setters.
 */
package com.brarotra.juejinren.me.about.model;

/**
 * Customer service contact (serviceInfo/get).
 */
public class ServiceInfoModel {
    private String serviceWx;
    private String wxCodeUrl;

    public String getServiceWx() {
        return this.serviceWx;
    }

    public String getWxCodeUrl() {
        return this.wxCodeUrl;
    }
}
