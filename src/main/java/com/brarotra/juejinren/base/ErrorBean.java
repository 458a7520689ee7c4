/*
 * Serializable holder for one error, pairing a field name with its message through plain getters
 * and setters.
 */
package com.brarotra.juejinren.base;

import java.io.Serializable;

public class ErrorBean implements Serializable {
    private String field;

    private String message;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
