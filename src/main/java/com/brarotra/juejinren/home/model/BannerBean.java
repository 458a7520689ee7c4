/*
 * Gson-filled banner holding the image to show and the address a tap opens; a field missing from
 * the reply stays null.
 */
package com.brarotra.juejinren.home.model;

import java.io.Serializable;

/**
 * One banner. Serializable because CommonWebActivity receives it as an Intent extra.
 */
public class BannerBean implements Serializable {
    private String imgUrl;
    private String skipUrl;

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getSkipUrl() {
        return this.skipUrl;
    }
}
