/*
 * Tells whether an error code equals NET_UNAVAILABLE_CODE, which is 4004.
 */
package com.bratavik.android.truck.manager.util;

public class NetErrorChecker {
    public NetErrorChecker() {
    }

    public static boolean isNetUnavailable(int errorCode) {
        return errorCode == ErrorCodes.NET_UNAVAILABLE_CODE;
    }
}
