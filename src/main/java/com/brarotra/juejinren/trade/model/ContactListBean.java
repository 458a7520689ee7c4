/*
 * Holds the data for one row of a multi-type contact list: a contact name and number, a reject
 * flag, verification text and free text. The int given to the constructor is returned by both
 * getType and getItemType, and the adapter library uses getItemType to choose the row's layout.
 * Implementing Serializable lets instances be written with Java serialization.
 */
package com.brarotra.juejinren.trade.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ContactListBean implements Serializable, MultiItemEntity {
    /**
     * Backs both getType and getItemType, so setType also changes the item type the adapter reads.
     */
    private int type;
    private String wechatName;
    private String wechatNum;
    /**
     * Starts as "0", so a new row counts as not rejected until setIsReject is called.
     */
    private String isReject = "0";   //是否拒加此人   0否，1是
    private String content;   //验证信息
    private String text;

    public ContactListBean(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsReject() {
        return isReject;
    }

    public void setIsReject(String isReject) {
        this.isReject = isReject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public String getWechatNum() {
        return wechatNum;
    }

    public void setWechatNum(String wechatNum) {
        this.wechatNum = wechatNum;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
