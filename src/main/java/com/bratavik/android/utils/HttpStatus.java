package com.bratavik.android.utils;

/**
 * HTTP status codes used by the request layer. {@link #DEFAULT} marks a code that was never set.
 */
public enum HttpStatus {
    DEFAULT(-1),
    OK(200),
    MultipleChoices(300),
    BadRequest(400),
    InternalServerError(500),
    InSufficientStorage(507);

    private final int code;

    HttpStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
