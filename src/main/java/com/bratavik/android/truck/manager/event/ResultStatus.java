package com.bratavik.android.truck.manager.event;

/**
 * A fresh instance has code 0, which equals CODE_OK.
 */
public class ResultStatus {
    private int code;
    private String message;

    public static final int CODE_OK = 0;
    /**
     * Error and cancelled are negative. Their values are not consecutive, so compare against these
     * constants, not ranges.
     */
    public static final int CODE_ERROR = -4;
    public static final int CODE_CANCELLED = -2;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Same as getCode: 0 (CODE_OK) on success.
     */
    public int getStatus() {
        return code;
    }

    /**
     * Same as getMessage: what the operation answered (for a WeChat login, the union id).
     */
    public String getResult() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
