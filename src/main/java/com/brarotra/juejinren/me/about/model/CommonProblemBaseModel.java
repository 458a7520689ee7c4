/*
 * Holds one page of questions and whether another page exists, so a caller can decide whether to
 * request more.
 */
package com.brarotra.juejinren.me.about.model;

import java.util.List;

/**
 * One page of common questions (commonQuestion/list).
 */
public class CommonProblemBaseModel {
    private boolean hasNextPage;
    private List<CommonProblemModel> list;

    public List<CommonProblemModel> getList() {
        return this.list;
    }

    public boolean isHasNextPage() {
        return this.hasNextPage;
    }
}
