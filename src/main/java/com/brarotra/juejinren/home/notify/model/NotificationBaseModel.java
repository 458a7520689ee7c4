/*
 * Gson target for a notice page; isLastPage is matched by its exact field name and stays false if
 * omitted.
 */
package com.brarotra.juejinren.home.notify.model;

import java.util.List;

/**
 * One page of notices (informPush/list).
 */
public class NotificationBaseModel {
    private boolean isLastPage;
    private List<NotificationModel> list;

    public List<NotificationModel> getList() {
        return this.list;
    }

    public boolean isLastPage() {
        return this.isLastPage;
    }
}
