/*
 * Gson target for a banner page; getList returns null when the reply has no list.
 */
package com.brarotra.juejinren.home.model;

import java.util.List;

/**
 * One page of banners (bannerInfo/list).
 */
public class BannerBaseBean {
    private List<BannerBean> list;

    public List<BannerBean> getList() {
        return this.list;
    }
}
