package com.bratavik.android.utils;

public class HttpStatusUtils {

    /**
     * Returns true if specified status code represents a success.
     *
     * @param statusCode status code to check.
     * @return true if success status code.
     */
    public static boolean isSuccess(int statusCode) {
        // Covers 2xx, from OK up to but not including MultipleChoices.
        return statusCode >= HttpStatus.OK.getCode() && statusCode < HttpStatus.MultipleChoices.getCode();
    }

    /**
     * Returns true if specified status code is a client or server error.
     *
     * @param statusCode status code to check.
     * @return true if error status code.
     */
    public static boolean isErrorCode(int statusCode) {
        // Covers 4xx and 5xx, from BadRequest up to but not including 600.
        return statusCode >= HttpStatus.BadRequest.getCode() && statusCode < 600;
    }
}
