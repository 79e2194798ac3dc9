/*
 * Extends the base exception with the HTTP status of a failed request, an optional code and a
 * three-state gateway flag (true, false or unknown as null). The five-argument constructor passes
 * the cause and message to the base class, whose getDisplayMessage prefers the cause's text over
 * the message. The shorter constructors fill the values they lack with null. All three extra
 * fields stay mutable through their setters after construction.
 */
package com.bratavik.android.truck.manager.error;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetException extends BaseException {
    @Nullable
    public final Integer getCode() {
        return code;
    }

    public final int getHttpCode() {
        return httpCode;
    }


    @Nullable
    public final Boolean getGatewayError() {
        return gatewayError;
    }


    public final void setCode(@Nullable Integer code) {
        this.code = code;
    }


    public final void setGatewayError(@Nullable Boolean gatewayError) {
        this.gatewayError = gatewayError;
    }

    public final void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }



    @Override
    @NotNull
    public String toString() {
        // Lists only the three network fields; the message and cause printed by the base toString
        // are left out.
        return "KtNetExceptions("
                + "httpCode="
                + httpCode
                + ", code="
                + code
                + ", isGatewayError="
                + gatewayError
                + ')';
    }

    public NetException(int httpCode, @Nullable Integer code, @Nullable String errorMessage, @Nullable Boolean gatewayError, @Nullable Throwable cause) {
        super(cause, errorMessage);
        this.httpCode = httpCode;
        this.code = code;
        this.gatewayError = gatewayError;
    }

    // Kotlin default-argument constructor: bits 3 and 4 of mask select the default gatewayError and cause
    public NetException(int httpCode, Integer code, String errorMessage, Boolean gatewayError, Throwable cause, int mask, DefaultConstructorMarker marker) {
        // For example, mask 8 nulls only gatewayError and keeps cause, while 0x18 nulls both; the
        // other mask bits are ignored here.
        this(httpCode, code, errorMessage, (mask & 8) != 0 ? null : gatewayError, (mask & 0x10) != 0 ? null : cause);
    }

    public NetException(int httpCode, @Nullable Throwable cause) {
        // Only the status and the cause are known here, so code, message and gatewayError are all
        // null.
        this(httpCode, null, null, null, cause);
    }

    // Kotlin default-argument constructor: bit 1 of mask selects the default cause
    public NetException(int httpCode, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this(httpCode, (mask & 2) != 0 ? null : cause);
    }

    public NetException(int httpCode, int code, @Nullable String message, @Nullable Boolean gatewayError) {
        // The int code is boxed into the nullable field, so getCode is non-null for objects built
        // here. The cause is null, so getDisplayMessage falls back to the message.
        this(httpCode, code, message, gatewayError, null);
    }

    private int httpCode;
    @Nullable
    private Integer code;
    @Nullable
    private Boolean gatewayError;

}
