/*
 * Wraps a single string field; callers parse it themselves if they need a number.
 */
package com.brarotra.juejinren.me.about.model;

/**
 * Unread notice count (msgCount/query), as text.
 */
public class MessageCountModel {
    private String noRead;

    public String getNoRead() {
        return this.noRead;
    }
}
