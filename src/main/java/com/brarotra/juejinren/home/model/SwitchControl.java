/*
 * Gson target that pairs a switch type with its status string; both stay null when missing.
 */
package com.brarotra.juejinren.home.model;

/**
 * One feature switch from switchControl/query; status "0" means on.
 */
public class SwitchControl {
    private String status;
    private String type;

    public String getStatus() {
        return this.status;
    }

    public String getType() {
        return this.type;
    }
}
