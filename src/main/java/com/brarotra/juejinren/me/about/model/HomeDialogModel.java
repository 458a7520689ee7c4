/*
 * Carries the title, body text and status flag of a pop-up; status is kept as a string, so callers
 * compare it as text.
 */
package com.brarotra.juejinren.me.about.model;

/**
 * The home pop-up (homePopup/query); status "0" means it is shown.
 */
public class HomeDialogModel {
    private String content;
    private String status;
    private String title;

    public String getContent() {
        return this.content;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }
}
