/*
 * Mutable pair of an int code and a message; before the setters run, code is 0 and message is
 * null.
 */
package com.bratavik.android.truck.manager.cashdesk.model;

/**
 * 支付结果
 */
public class PayResult {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
