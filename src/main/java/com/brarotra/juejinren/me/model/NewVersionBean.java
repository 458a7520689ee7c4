/*
 * Holds one version record as a plain serializable bean: eleven private fields, each read and
 * written by a getter and setter that pass the value through with no check, default or conversion.
 * Implementing Serializable lets the whole object go through Java serialization as one unit.
 */
package com.brarotra.juejinren.me.model;

import java.io.Serializable;

public class NewVersionBean implements Serializable {
    /**
     * addTime and updateTime are primitive ints, so an unset value reads as 0, whereas every
     * String field reads as null until its setter runs.
     */
    private int addTime;
    private String androidCode;
    private String descAndroid;
    private String descIos;
    private String id;
    /**
     * isForce is held as text rather than a boolean, so callers must compare the string
     * themselves; nothing here parses or validates it.
     */
    private String isForce;
    private String name;
    private String platform;
    private int updateTime;
    private String url;
    private String version;

    public int getAddTime() {
        return addTime;
    }

    public String getAndroidCode() {
        return androidCode;
    }

    public String getDescAndroid() {
        return descAndroid;
    }

    public String getDescIos() {
        return descIos;
    }

    public String getId() {
        return id;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public void setAndroidCode(String androidCode) {
        this.androidCode = androidCode;
    }

    public void setDescAndroid(String descAndroid) {
        this.descAndroid = descAndroid;
    }

    public void setDescIos(String descIos) {
        this.descIos = descIos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
