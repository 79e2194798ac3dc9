/*
 * Integer error codes shared by the app; ToastUtils and NetErrorChecker compare incoming codes
 * against these values to choose messages.
 */
package com.bratavik.android.truck.manager.util;

public class ErrorCodes {
    public static final int TIME_ERROR_CODE = 100602;
    public static final int SERVER_ERROR_CODE = 4005;
    public static final int NET_UNAVAILABLE_CODE = 4004;
    public static final int LOGIN_EXPIRED_CODE = 4006;
    public static final int UNKNOWN_ERROR_CODE = 4007;
    public static final int TIMEOUT_CODE = 4008;

    public ErrorCodes() {
    }
}
