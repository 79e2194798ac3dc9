package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.RequestHelper;

import java.util.Map;

/**
 * Signed requests to the Vega gateway for callers that take a {@link VegaNetCallback}; the
 * requests themselves are sent by {@link RequestHelper}.
 */
public abstract class VegaReqHelper extends RequestHelper {

    /**
     * Result of a Vega request: the data, a failure reported by the server (HTTP code, gateway
     * code, message, and whether the service level was breached) or an error without a reply.
     */
    public interface VegaNetCallback<T> {

        void onSuccess(T result);

        void onFailure(int httpCode, int gatewayCode, String error, boolean isSlaError);

        void onError(int errorType, Throwable error);
    }

    public static <T> RequestHandle getSigned(Context context, String path, Map<String, String> params,
            VegaNetCallback<T> callback) {
        return RequestHelper.getSigned(context, path, params, adapt(callback));
    }

    public static <T> RequestHandle getPathSigned(Context context, String baseUrl, String path,
            Map<String, String> params, VegaNetCallback<T> callback) {
        return RequestHelper.getPathSigned(context, baseUrl, path, params, adapt(callback));
    }

    public static <T> RequestHandle postMapSigned(Context context, String path, Map<String, Object> params,
            VegaNetCallback<T> callback) {
        return RequestHelper.postMapSigned(context, path, params, adapt(callback));
    }

    public static <T> RequestHandle postMapPathSigned(Context context, String baseUrl, String path,
            Map<String, Object> params, VegaNetCallback<T> callback) {
        return RequestHelper.postMapPathSigned(context, baseUrl, path, params, adapt(callback));
    }

    /**
     * Null stays null, so the request is sent without anyone told of the result.
     */
    private static <T> ResultCallback<Object> adapt(VegaNetCallback<T> callback) {
        return callback == null ? null : new NetCallbackAdapter<>(callback);
    }

    /**
     * Declares ResultCallback&lt;Object&gt; directly, as RequestHelper reads the result type from
     * it: the content arrives as parsed JSON (maps, lists, strings, numbers).
     */
    private static final class NetCallbackAdapter<T> implements ResultCallback<Object> {

        private final VegaNetCallback<T> callback;

        NetCallbackAdapter(VegaNetCallback<T> callback) {
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object result) {
            callback.onSuccess((T) result);
        }

        @Override
        public void onFailure(int code, int resultCode, String resultMsg, boolean isSystemNeedFinished) {
            callback.onFailure(code, resultCode, resultMsg, isSystemNeedFinished);
        }

        @Override
        public void onError2(int errorCode, Throwable error) {
            callback.onError(errorCode, error);
        }
    }
}
