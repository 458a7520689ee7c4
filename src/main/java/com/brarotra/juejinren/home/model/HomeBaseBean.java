/*
 * Gson target for a product page; a missing hasNextPage stays false, which reads as the last page.
 */
package com.brarotra.juejinren.home.model;

import java.util.List;

/**
 * One page of products.
 */
public class HomeBaseBean {
    private boolean hasNextPage;
    private List<HomeProductBean> list;

    public List<HomeProductBean> getList() {
        return this.list;
    }

    public boolean isHasNextPage() {
        return this.hasNextPage;
    }
}
