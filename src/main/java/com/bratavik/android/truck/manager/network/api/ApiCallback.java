package com.bratavik.android.truck.manager.network.api;

import com.bratavik.android.truck.manager.api2.BaseApi;

/**
 * Callback types of the network.api helpers.
 */
public final class ApiCallback {

    private ApiCallback() {
    }

    /**
     * Result of a request in success / failure terms (onSuccess with the HTTP status and the
     * parsed reply, onFailure with the error code and cause), on the main thread.
     */
    public abstract static class ApiCallbackListener<T> extends BaseApi.ResultCallback<T> {
    }
}
