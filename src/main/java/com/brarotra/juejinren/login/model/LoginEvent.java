/*
 * Carries a public code field that is compared against the two constants; any other value matches
 * neither.
 */
package com.brarotra.juejinren.login.model;

/**
 * EventBus message posted on login (code 0) and logout (code 1).
 */
public class LoginEvent {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGOUT_SUCCESS = 1;

    public int code;

    public LoginEvent(int code) {
        this.code = code;
    }
}
