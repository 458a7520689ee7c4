/*
 * Gson target for the user record that several account endpoints return. Every field is a
 * read-only string, and a field missing from a reply stays null, so code that stores these values
 * must allow for null.
 */
package com.brarotra.juejinren.login.model;

/**
 * The logged-in user as returned by login, login_code, userInfo/add and modify_Pwd. All values
 * are kept as text because they are stored in SPUtils and read back with getString.
 */
public class RegisterModel {
    private String authStatus;
    private String avatar;
    private String id;
    private String nickName;
    private String phone;
    private String token;

    public String getAuthStatus() {
        return this.authStatus;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getId() {
        return this.id;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getToken() {
        return this.token;
    }
}
