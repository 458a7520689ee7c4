/*
 * Holds one page of TaskModel records together with counters and flags that place that page in a
 * larger paged result. There is no logic: each setter stores its argument as given and each getter
 * returns the stored field. Nothing keeps the counters, flags and list consistent with each other,
 * so whoever fills the object decides that. It is Serializable, and so is TaskModel, which Java
 * serialization needs for the list's elements.
 */
package com.brarotra.juejinren.me.task.model;

import java.io.Serializable;
import java.util.List;

public class TaskBaseModel implements Serializable {
    /**
     * Every int field starts at 0 and every boolean at false until its setter is called, so an
     * unfilled object reads as zeros and false rather than failing.
     */
    private int endRow;
    private boolean hasNextPage;
    private boolean hasPreviousPage;
    private boolean isFirstPage;
    private boolean isLastPage;
    /**
     * Null until setList is called, so callers iterating getList() need to handle that case.
     */
    private List<TaskModel> list;
    private int navigateFirstPage;
    private int navigateLastPage;
    private int navigatePages;
    /**
     * Also null until set; the page numbers are boxed Integers, so unboxing a null element throws
     * NullPointerException.
     */
    private List<Integer> navigatepageNums;
    private int nextPage;
    private int pageNum;
    private int pageSize;
    private int pages;
    private int prePage;
    private int size;
    private int startRow;
    private int total;

    public void setNavigatePages(int navigatePages) {
        this.navigatePages = navigatePages;
    }

    public void setNavigatepageNums(List<Integer> navigatepageNums) {
        this.navigatepageNums = navigatepageNums;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getEndRow() {
        return this.endRow;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object's
     * page content.
     */
    public List<TaskModel> getList() {
        return this.list;
    }

    public int getNavigateFirstPage() {
        return this.navigateFirstPage;
    }

    public int getNavigateLastPage() {
        return this.navigateLastPage;
    }

    public int getNavigatePages() {
        return this.navigatePages;
    }

    public List<Integer> getNavigatepageNums() {
        return this.navigatepageNums;
    }

    public int getNextPage() {
        return this.nextPage;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getPages() {
        return this.pages;
    }

    public int getPrePage() {
        return this.prePage;
    }

    public int getSize() {
        return this.size;
    }

    public int getStartRow() {
        return this.startRow;
    }

    public int getTotal() {
        return this.total;
    }

    /**
     * The four boolean getters each read only their own field and are never derived from pageNum,
     * pages or the other counters, so they report whatever was last set.
     */
    public boolean isFirstPage() {
        return this.isFirstPage;
    }

    public boolean hasNextPage() {
        return this.hasNextPage;
    }

    public boolean hasPreviousPage() {
        return this.hasPreviousPage;
    }

    public boolean isLastPage() {
        return this.isLastPage;
    }

    /**
     * No range check: a negative value, or one smaller than startRow, is stored unchanged.
     */
    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public void setIsFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setList(List<TaskModel> list) {
        this.list = list;
    }

    public void setNavigateFirstPage(int navigateFirstPage) {
        this.navigateFirstPage = navigateFirstPage;
    }

    public void setNavigateLastPage(int navigateLastPage) {
        this.navigateLastPage = navigateLastPage;
    }
}
