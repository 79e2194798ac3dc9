package com.bratavik.android.truck.manager.net.request;

import com.bratavik.android.truck.manager.api2.ResponseCallback;

/**
 * Callback types of the net.request APIs.
 */
public final class ApiCallbacks {

    private ApiCallbacks() {
    }

    /**
     * A request callback split into success (the parsed reply, which may report a server error
     * through its code) and failure (no reply: network error, cancel, parse error).
     */
    public abstract static class ResponseCallback<T> implements com.bratavik.android.truck.manager.api2.ResponseCallback<T> {

        /**
         * Called with the parsed reply (from onResult); callers override onResult, this or
         * onResponse.
         */
        public void onSuccess(int code, T response) {
            onResponse(code, response);
        }

        public void onResponse(int code, T response) {
        }

        public abstract void onFailure(int code, Throwable error);

        @Override
        public void onResult(int code, T response) {
            onSuccess(code, response);
        }

        @Override
        public void onError2(int code, Throwable error) {
            onFailure(code, error);
        }
    }
}
