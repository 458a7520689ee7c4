/*
 * Gson target for one notice. Every value, including the add time and the read flag, is a string,
 * so callers compare isRead as text, not as a number.
 */
package com.brarotra.juejinren.home.notify.model;

/**
 * One notice; isRead is "1" once read.
 */
public class NotificationModel {
    private String addTime;
    private String content;
    private String id;
    private String isRead;
    private String title;

    public String getAddTime() {
        return this.addTime;
    }

    public String getContent() {
        return this.content;
    }

    public String getId() {
        return this.id;
    }

    public String getIsRead() {
        return this.isRead;
    }

    public String getTitle() {
        return this.title;
    }
}
