package com.bratavik.android.truck.manager.exception;

import com.bratavik.android.truck.manager.error.BaseException;

import org.jetbrains.annotations.Nullable;

/**
 * A request the server answered with a failure of its own (not a transport error): the code and
 * the message the server gave.
 */
public class KtBusinessException extends BaseException {

    private final int code;

    public KtBusinessException(int code, @Nullable String msg) {
        super(msg);
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    @Nullable
    public final String getMsg() {
        return getErrorMsg();
    }

    @Override
    public String toString() {
        return "KtBusinessException(code=" + code + ", msg=" + getErrorMsg() + ')';
    }
}
