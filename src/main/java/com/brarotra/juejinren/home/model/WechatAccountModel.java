/*
 * Plain serializable record for one account entry tied to a task, with every field a String, one
 * getter and one setter each, and no validation. It is the element type of TradeFloorModel's
 * account list, and its Serializable marker lets that list be serialized along with its parent.
 */
package com.brarotra.juejinren.home.model;

import java.io.Serializable;

public class WechatAccountModel implements Serializable {
    private String addTime;
    private String content;
    private String id;
    private String linkPhone;
    /**
     * Paging values are kept as strings and stay null unless set.
     */
    private String pageNum;
    private String pageSize;
    /**
     * The task id is stored as text; nothing here ties it to a TradeFloorModel id, so matching the
     * two is left to callers.
     */
    private String taskId;
    private String updateTime;
    private String wechatName;
    private String wechatNum;

    public String getAddTime() {
        return this.addTime;
    }

    public String getContent() {
        return this.content;
    }

    public String getId() {
        return this.id;
    }

    public String getLinkPhone() {
        return this.linkPhone;
    }

    public String getPageNum() {
        return this.pageNum;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getWechatName() {
        return this.wechatName;
    }

    public String getWechatNum() {
        return this.wechatNum;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public void setWechatNum(String wechatNum) {
        this.wechatNum = wechatNum;
    }
}
