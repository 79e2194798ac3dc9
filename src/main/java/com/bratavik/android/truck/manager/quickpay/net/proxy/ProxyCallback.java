/*
 * Receives either a status with a parsed body, or an error code with its cause.
 */
package com.bratavik.android.truck.manager.quickpay.net.proxy;

public interface ProxyCallback<T> {
    void onResponse(int status, T response);

    void onError(int errorCode, Throwable error);
}
