package com.bratavik.android.truck.manager.net.request;

import com.bratavik.android.truck.manager.api2.BaseApi;

/**
 * Base of the requests that report to an {@link OnResponseListener}.
 */
public abstract class BaseRequest extends BaseApi {

    /**
     * Result of a request: the parsed reply (whose code says whether the server accepted it), or
     * the failure when no reply could be read.
     */
    public interface OnResponseListener<T> {

        void onSuccess(int requestCode, T data);

        void onFailure(int requestCode, Throwable throwable);
    }

    /**
     * The listener seen as the callback of the API helpers; null stays null.
     */
    protected static <T> ResponseCallback<T> toCallback(final OnResponseListener<T> listener) {
        if (listener == null) {
            return null;
        }
        return new ResponseCallback<T>() {
            @Override
            public void onResult(int code, T result) {
                listener.onSuccess(code, result);
            }

            @Override
            public void onError2(int code, Throwable error) {
                listener.onFailure(code, error);
            }
        };
    }
}
