/*
 * Describes a single task record as plain state: text fields for names, codes, descriptions,
 * areas, statuses and reward text, four long timestamps, and its own page number and size. Every
 * member is a direct setter or getter with no conversion or checks, so values come out exactly as
 * they went in, including null strings and zero times. It is Serializable so it can travel inside
 * a serialized TaskBaseModel list.
 */
package com.brarotra.juejinren.me.task.model;

import java.io.Serializable;

public class TaskModel implements Serializable {
    /**
     * The four long time fields start at 0 until set; nothing here fixes their unit or checks that
     * startTime comes before endTime.
     */
    private long addTime;
    private long endTime;
    /**
     * id and taskId are separate strings and neither setter writes the other, so they can differ,
     * or one can stay null.
     */
    private String id;
    /**
     * These paging values are stored on the record itself and are independent of the pageNum and
     * pageSize of any TaskBaseModel that holds it.
     */
    private int pageNum;
    private int pageSize;
    private String recruiters;
    private String serviceCode;
    private String serviceWechatName;
    private long startTime;
    /**
     * status and userTaskStatus are separate free-form strings, and no allowed values are enforced
     * here.
     */
    private String status;
    private String taskArea;
    private String taskCode;
    private String taskDesc;
    private String taskDetail;
    /**
     * Earnings, rewards and settlement are kept as text, so any arithmetic on them needs parsing
     * by the caller, which can fail on non-numeric content.
     */
    private String taskEarn;
    private String taskFeature;
    private String taskId;
    private String taskLogo;
    private String taskName;
    private String taskRewards;
    private String taskSettlement;
    private long updateTime;
    private String userId;
    private String userTaskStatus;
    private String videoDetail;

    /**
     * Accepts any long, including one earlier than startTime.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecruiters(String recruiters) {
        this.recruiters = recruiters;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceWechatName(String serviceWechatName) {
        this.serviceWechatName = serviceWechatName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Stored as given, so an empty string and null stay distinct.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskArea(String taskArea) {
        this.taskArea = taskArea;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setTaskDetail(String taskDetail) {
        this.taskDetail = taskDetail;
    }

    public void setTaskEarn(String taskEarn) {
        this.taskEarn = taskEarn;
    }

    public void setTaskFeature(String taskFeature) {
        this.taskFeature = taskFeature;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskLogo(String taskLogo) {
        this.taskLogo = taskLogo;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskRewards(String taskRewards) {
        this.taskRewards = taskRewards;
    }

    public void setTaskSettlement(String taskSettlement) {
        this.taskSettlement = taskSettlement;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserTaskStatus(String userTaskStatus) {
        this.userTaskStatus = userTaskStatus;
    }

    public void setVideoDetail(String videoDetail) {
        this.videoDetail = videoDetail;
    }

    /**
     * Returns 0 if setAddTime has never been called.
     */
    public long getAddTime() {
        return this.addTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getId() {
        return this.id;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getRecruiters() {
        return this.recruiters;
    }

    public String getServiceCode() {
        return this.serviceCode;
    }

    public String getServiceWechatName() {
        return this.serviceWechatName;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTaskArea() {
        return this.taskArea;
    }

    public String getTaskCode() {
        return this.taskCode;
    }

    public String getTaskDesc() {
        return this.taskDesc;
    }

    public String getTaskDetail() {
        return this.taskDetail;
    }

    public String getTaskEarn() {
        return this.taskEarn;
    }

    public String getTaskFeature() {
        return this.taskFeature;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getTaskLogo() {
        return this.taskLogo;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public String getTaskRewards() {
        return this.taskRewards;
    }

    public String getTaskSettlement() {
        return this.taskSettlement;
    }

    /**
     * Like the other time getters, returns the raw stored long with no conversion.
     */
    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserTaskStatus() {
        return this.userTaskStatus;
    }

    public String getVideoDetail() {
        return this.videoDetail;
    }

    /**
     * Nothing here updates addTime or updateTime automatically when other fields change, so
     * callers must set them explicitly.
     */
    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
