package com.bratavik.android.truck.manager.g7pay.net;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;

import java.util.Map;

/**
 * Base of the G7 pay request helpers: a call is a form POST of the parameters to a dotted method
 * of the app server (with the login token), whose reply is read into the response class and
 * handed to a {@link PayLoaderCallBack} on the main thread.
 */
public abstract class BaseHttpClientProxy {

    /**
     * Code of a reply whose request signature the server rejected.
     */
    public static final int CODE_SIGNATURE_ERROR = 999997;

    /**
     * Outcome of a pay request: the parsed reply (which may still carry a server error code), a
     * transport failure, or a rejected signature.
     */
    public abstract static class PayLoaderCallBack<T> {

        public abstract void onSuccess(int responseCode, T result);

        public abstract void onError(int responseCode, Throwable throwable);

        public abstract void onSignatureError();
    }

    protected BaseHttpClientProxy() {
    }

    protected static <T extends BaseResponse> RequestHandle makePostRequest(Context context, String method,
            Map<String, String> params, Class<T> responseClass, final PayLoaderCallBack<T> callBack) {
        return BaseApi.request(context, BaseApi.buildMethodUrl(method, context), params, responseClass,
                new BaseApi.ResultCallback<T>() {
                    @Override
                    public void onSuccess(int code, T result) {
                        if (callBack == null) {
                            return;
                        }
                        if (result != null && result.getCode() == CODE_SIGNATURE_ERROR) {
                            callBack.onSignatureError();
                        } else {
                            callBack.onSuccess(code, result);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable error) {
                        if (callBack != null) {
                            callBack.onError(code, error);
                        }
                    }
                }, true);
    }
}
