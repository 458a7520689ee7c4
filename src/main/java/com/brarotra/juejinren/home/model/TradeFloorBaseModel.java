/*
 * Gson target for a task page; each list item is a TradeFloorModel, and a missing hasNextPage
 * reads as false.
 */
package com.brarotra.juejinren.home.model;

import java.util.List;

/**
 * One page of tasks (taskInfo/listApp).
 */
public class TradeFloorBaseModel {
    private boolean hasNextPage;
    private List<TradeFloorModel> list;

    public List<TradeFloorModel> getList() {
        return this.list;
    }

    public boolean isHasNextPage() {
        return this.hasNextPage;
    }
}
