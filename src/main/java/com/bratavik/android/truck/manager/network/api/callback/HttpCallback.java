package com.bratavik.android.truck.manager.network.api.callback;

/**
 * Result of one request, on the main thread: the parsed data, a failure without a usable reply
 * (network, parse) or an error the server reported (its code and message, and whether it was
 * already handled, e.g. shown).
 */
public interface HttpCallback<T> {

    void onSuccess(T data);

    void onError(int taskId, Throwable e);

    void onBizError(int taskId, int bizCode, String msg, boolean handled);
}
