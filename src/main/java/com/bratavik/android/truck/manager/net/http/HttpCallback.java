package com.bratavik.android.truck.manager.net.http;

/**
 * Callback types of the HTTP requests of the report module.
 */
public final class HttpCallback {

    private HttpCallback() {
    }

    /**
     * Result of one API call: the parsed data, a failure without a reply (network, parse) or an
     * error reply of the server (code and message, and whether a retry may help). The phase tells
     * which step of the call ended.
     */
    public interface ApiCallback<T> {

        void onSuccess(T data);

        void onFailure(int phase, Throwable err);

        void onError(int phase, int code, String message, boolean retryAble);
    }
}
