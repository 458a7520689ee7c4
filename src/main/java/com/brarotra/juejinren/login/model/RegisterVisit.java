/*
 * One Gson target shared by two replies. Each reply fills only its own fields and leaves the rest
 * null, so callers should read only the fields their endpoint sends.
 */
package com.brarotra.juejinren.login.model;

/**
 * Reply of runStatis/add (id, ditchId) and of versionControl/getNew (androidCode, url, desc).
 */
public class RegisterVisit {
    private String androidCode;
    private String desc;
    private String ditchId;
    private String id;
    private String url;

    public String getAndroidCode() {
        return this.androidCode;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDitchId() {
        return this.ditchId;
    }

    public String getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }
}
