package com.bratavik.android.truck.manager.remote.api;

import com.bratavik.android.truck.manager.api2.BaseApi;

/**
 * Hands the reply of a request to an {@link ApiCallbackListener}, as success or failure.
 */
public class ApiCallback<T> implements BaseApi.ResponseCallback<T> {

    /**
     * Receives the outcome of a request; taskId is the code the request layer passes on.
     */
    public interface ApiCallbackListener<T> {
        void onSuccess(int taskId, T response);

        void onFailure(int taskId, Throwable error);
    }

    private final ApiCallbackListener<T> listener;

    public ApiCallback(ApiCallbackListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, T result) {
        if (listener == null) {
            return;
        }
        // A request that came back without a body counts as failed.
        if (result == null) {
            listener.onFailure(code, new IllegalStateException("empty response"));
        } else {
            listener.onSuccess(code, result);
        }
    }

    @Override
    public void onError2(int code, Throwable error) {
        if (listener != null) {
            listener.onFailure(code, error);
        }
    }
}
