/*
 * Holds a server response's result code and message; isSuccess treats code 0 as success.
 */
package com.brarotra.juejinren.base;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private int result_code;
    private String result_msg;

    public int getResultCode() {
        return result_code;
    }

    public String getResultMsg() {
        return result_msg;
    }

    /**
     * A new object with no code set also reports success, since the int field starts at 0.
     */
    public boolean isSuccess() {
        return getResultCode() == 0;
    }

    public void setResultCode(int resultCode) {
        this.result_code = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.result_msg = resultMsg;
    }
}
