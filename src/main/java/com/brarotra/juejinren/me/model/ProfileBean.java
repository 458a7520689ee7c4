/*
 * Carries one user profile as a serializable bean of 27 private fields, each with a plain getter
 * and setter that store or return the field as is, with no copy, check or conversion. Eight fields
 * are typed String, six Integer and thirteen Object, so the declared type decides how much work a
 * caller must do: Strings can be used directly, Integers may be null, and Object values must be
 * cast to whatever type was stored. Getters and setters are interleaved in no fixed order, and
 * that order has no effect.
 */
package com.brarotra.juejinren.me.model;

import java.io.Serializable;

public class ProfileBean implements Serializable {

    /**
     * Object-typed fields accept any value through their setters; reading one back needs a cast,
     * which throws ClassCastException if the stored type differs from the one the caller expects.
     */
    private Object addTime;
    private String authStatus;
    private Object avatar;
    private Object endTime;
    private String id;
    private Object identityNo;
    private String loginIp;
    /**
     * loginTime and the other Integer fields are boxed, so null means unset; unboxing a null into
     * an int, for example int t = getLoginTime(), throws NullPointerException.
     */
    private Integer loginTime;
    private String mobileHomeLocation;
    private String nickName;
    /**
     * pageNum and pageSize are stored like any other field; nothing in this class uses them to
     * page anything.
     */
    private Integer pageNum;
    private Integer pageSize;
    private Object password;
    private String phone;
    private Object realName;
    private String registerIp;
    private Object registerIpHomeLocation;
    private Integer sex;
    private Object startTime;
    private Integer status;
    /**
     * token is a plain String with no handling of its own; it is returned exactly as it was set.
     */
    private String token;
    private Object updateTime;
    private Object userCode;
    /**
     * userTaskCount is set independently of userTasks; no code here keeps the count in step with
     * that object.
     */
    private Integer userTaskCount;
    private Object userTasks;
    private Object vcode;
    private Object wechatOpenId;

    public Object getWechatOpenId() {
        return wechatOpenId;
    }

    public void setAddTime(Object addTime) {
        this.addTime = addTime;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentityNo(Object identityNo) {
        this.identityNo = identityNo;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public void setLoginTime(Integer loginTime) {
        this.loginTime = loginTime;
    }

    public void setMobileHomeLocation(String mobileHomeLocation) {
        this.mobileHomeLocation = mobileHomeLocation;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(Object realName) {
        this.realName = realName;
    }

    public void setRegisterIp(String registerIp) {
        this.registerIp = registerIp;
    }

    public void setRegisterIpHomeLocation(Object registerIpHomeLocation) {
        this.registerIpHomeLocation = registerIpHomeLocation;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserCode(Object userCode) {
        this.userCode = userCode;
    }

    public void setUserTaskCount(Integer userTaskCount) {
        this.userTaskCount = userTaskCount;
    }

    public void setUserTasks(Object userTasks) {
        this.userTasks = userTasks;
    }

    /**
     * Getters return the stored reference itself, so a mutable object placed in an Object field is
     * shared between the setter's caller and every reader.
     */
    public Object getAddTime() {
        return addTime;
    }

    public void setVcode(Object vcode) {
        this.vcode = vcode;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setWechatOpenId(Object wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public Object getAvatar() {
        return avatar;
    }

    public Object getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public Object getIdentityNo() {
        return identityNo;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public Integer getLoginTime() {
        return loginTime;
    }

    public String getMobileHomeLocation() {
        return mobileHomeLocation;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Object getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public Object getRealName() {
        return realName;
    }

    public String getRegisterIp() {
        return registerIp;
    }

    public Object getRegisterIpHomeLocation() {
        return registerIpHomeLocation;
    }

    public Integer getSex() {
        return sex;
    }

    public Object getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public Object getUserCode() {
        return userCode;
    }

    public Integer getUserTaskCount() {
        return userTaskCount;
    }

    public Object getUserTasks() {
        return userTasks;
    }

    public Object getVcode() {
        return vcode;
    }
}
