package com.bratavik.android.truck.manager.api2;

/**
 * The result callback of the API helpers, by its own name: the same contract as
 * {@link BaseApi.ResponseCallback} (onResult / onError2), so it can be passed to any of them.
 */
public interface ResponseCallback<T> extends BaseApi.ResponseCallback<T> {
}
