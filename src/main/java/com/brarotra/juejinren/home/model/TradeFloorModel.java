/*
 * Holds one task listing record as plain text fields plus a nested list of WechatAccountModel
 * entries, with one getter and one setter per field and no logic beyond getItemType. Implementing
 * MultiItemEntity lets a BaseQuickAdapter multi-type list pick each row's layout from the int type
 * field, and Serializable lets instances travel in an Intent or Bundle. Every field except type is
 * a String, so callers must parse numeric-looking values such as codes, costs, counts and page
 * numbers, and any field left unset reads back as null.
 */
package com.brarotra.juejinren.home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Setters overwrite in place and getters return the stored reference, so one instance shared
 * between an adapter and another screen shows changes on both sides.
 */
public class TradeFloorModel implements Serializable, MultiItemEntity {
    private String addTime;
    private String areaCode;
    private String cityCode;
    private String desc;
    private String id;
    /**
     * This flag-like value, like serviceSwitch and status, is kept as text rather than a boolean,
     * so any check must compare strings and allow for null.
     */
    private String isRecommend;
    /**
     * Paging values are strings, matching request maps in this program that send "pageNum" and
     * "pageSize" as string values.
     */
    private String pageNum;
    private String pageSize;
    private String provinceCode;
    private String recruiters;
    private String serviceCode;
    private String serviceSwitch;
    private String serviceWechatName;
    private String skipUrl;
    private String sort;
    private String status;
    private String taskArea;
    private String taskCode;
    private String taskCost;
    private String taskDesc;
    private String taskDetail;
    private String taskDrawCount;
    private String taskEarn;
    private String taskFeature;
    private String taskLabel;
    private String taskLogo;
    private String taskName;
    private String taskRegions;
    private String taskRewards;
    private String taskSettlement;
    /**
     * The only primitive field, so it defaults to 0 when setType is never called; an instance
     * built by either constructor reports item type 0 until then.
     */
    private int type;
    private String updateTime;
    private String userId;
    private String userTaskStatus;
    private String videoDetail;
    /**
     * Null unless set. Serializing the model also needs the list object itself to be serializable;
     * the entries already are, since WechatAccountModel implements Serializable.
     */
    private List<WechatAccountModel> wechatAccountList;

    /**
     * Builds a record carrying only desc; every other String stays null and type stays 0, so new
     * TradeFloorModel("x").getItemType() returns 0.
     */
    public TradeFloorModel(String desc) {
        this.desc = desc;
    }

    public String getAddTime() {
        return this.addTime;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getId() {
        return this.id;
    }

    public String getIsRecommend() {
        return this.isRecommend;
    }

    /**
     * Delegates to getType, so the adapter's layout choice follows the last value passed to
     * setType; after setType(5) the adapter uses the layout registered for item type 5.
     */
    @Override
    public int getItemType() {
        return getType();
    }

    public String getPageNum() {
        return this.pageNum;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public String getRecruiters() {
        return this.recruiters;
    }

    public String getServiceCode() {
        return this.serviceCode;
    }

    public String getServiceSwitch() {
        return this.serviceSwitch;
    }

    public String getServiceWechatName() {
        return this.serviceWechatName;
    }

    public String getSkipUrl() {
        return this.skipUrl;
    }

    public String getSort() {
        return this.sort;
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

    public String getTaskCost() {
        return this.taskCost;
    }

    public String getTaskDesc() {
        return this.taskDesc;
    }

    public String getTaskDetail() {
        return this.taskDetail;
    }

    public String getTaskDrawCount() {
        return this.taskDrawCount;
    }

    public String getTaskEarn() {
        return this.taskEarn;
    }

    public String getTaskFeature() {
        return this.taskFeature;
    }

    public String getTaskLabel() {
        return this.taskLabel;
    }

    public String getTaskLogo() {
        return this.taskLogo;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public String getTaskRegions() {
        return this.taskRegions;
    }

    public String getTaskRewards() {
        return this.taskRewards;
    }

    public String getTaskSettlement() {
        return this.taskSettlement;
    }

    public int getType() {
        return this.type;
    }

    public String getUpdateTime() {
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
     * Returns the stored list itself, not a copy, so adding to the result changes this model's
     * data.
     */
    public List<WechatAccountModel> getWechatAccountList() {
        return this.wechatAccountList;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRecruiters(String recruiters) {
        this.recruiters = recruiters;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceSwitch(String serviceSwitch) {
        this.serviceSwitch = serviceSwitch;
    }

    public void setServiceWechatName(String serviceWechatName) {
        this.serviceWechatName = serviceWechatName;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskArea(String taskArea) {
        this.taskArea = taskArea;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskCost(String taskCost) {
        this.taskCost = taskCost;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setTaskDetail(String taskDetail) {
        this.taskDetail = taskDetail;
    }

    public void setTaskDrawCount(String taskDrawCount) {
        this.taskDrawCount = taskDrawCount;
    }

    public void setTaskEarn(String taskEarn) {
        this.taskEarn = taskEarn;
    }

    public void setTaskFeature(String taskFeature) {
        this.taskFeature = taskFeature;
    }

    public void setTaskLabel(String taskLabel) {
        this.taskLabel = taskLabel;
    }

    public void setTaskLogo(String taskLogo) {
        this.taskLogo = taskLogo;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskRegions(String taskRegions) {
        this.taskRegions = taskRegions;
    }

    public void setTaskRewards(String taskRewards) {
        this.taskRewards = taskRewards;
    }

    public void setTaskSettlement(String taskSettlement) {
        this.taskSettlement = taskSettlement;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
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
     * Keeps the caller's list by reference; later edits to that list show through
     * getWechatAccountList.
     */
    public void setWechatAccountList(List<WechatAccountModel> wechatAccountList) {
        this.wechatAccountList = wechatAccountList;
    }

    /**
     * Leaves every String field null and type 0, for code that builds the object empty and fills
     * it through the setters.
     */
    public TradeFloorModel() {
    }
}
