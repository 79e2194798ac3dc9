package com.bratavik.android.truck.manager.api2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.entity.UploadFileEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the Vega-gateway helpers that use the success / response-error / failure callback, and
 * the upload of files asked for by the web pages (voice recordings of the intercom).
 */
public abstract class UploadVoiceVegaReqHelper extends RequestHelper {

    private static final String DEFAULT_FILE_FIELD = "file";

    /**
     * Result of a Vega request: onSuccess with the parsed data; onResponseError when the gateway
     * answered with an error code (HTTP status, gateway code and message, whether the error is at
     * the top level); onFailure when no usable answer came (transport, parsing).
     */
    public interface ResultCallback<T> extends RequestHelper.ResultCallback<T> {

        void onFailure(int code, Throwable error);

        void onResponseError(int httpCode, int vegaStatus, String vegaMessage, boolean isSystemNeedFinished);

        @Override
        default void onFailure(int code, int resultCode, String resultMsg, boolean isSystemNeedFinished) {
            onResponseError(code, resultCode, resultMsg, isSystemNeedFinished);
        }

        @Override
        default void onError2(int errorCode, Throwable error) {
            onFailure(errorCode, error);
        }
    }

    protected UploadVoiceVegaReqHelper() {
    }

    /**
     * Sends the file at entity.mFilePath, with entity.mFormData, as a signed multipart POST to
     * entity.mUrl on the Vega host (an absolute URL contributes its path and query). The file
     * goes under entity.mName ("file" when empty).
     */
    public static RequestHandle upload(Context context, UploadFileEntity entity, ResultCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>();
        if (entity.mFormData != null) {
            for (Map.Entry<String, Object> e : entity.mFormData.entrySet()) {
                if (e.getValue() != null) {
                    params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        String field = TextUtils.isEmpty(entity.mName) ? DEFAULT_FILE_FIELD : entity.mName;
        params.put(field, new File(entity.mFilePath));
        return postMapUnsigned(context, vegaPath(entity.mUrl), params, callback);
    }

    /**
     * Signed POST of form parameters to an absolute URL (Vega host and path); the path is what
     * gets signed.
     */
    protected static <T> RequestHandle postRequest(Context context, String url, Map<String, String> params,
            ResultCallback<T> callback) {
        String path = vegaPath(url);
        return postPathBodySigned(context, url.substring(0, url.length() - path.length()), path, params, callback, false);
    }

    /**
     * Signed GET to an absolute URL (Vega host and path); array values go into the query
     * comma-separated, other values as their text.
     */
    protected static <T> RequestHandle getRequest(Context context, String url, Map<String, Object> params,
            ResultCallback<T> callback) {
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Object[]) {
                query.put(e.getKey(), TextUtils.join(",", (Object[]) value));
            } else if (value != null) {
                query.put(e.getKey(), String.valueOf(value));
            }
        }
        String path = vegaPath(url);
        return getPathSigned(context, url.substring(0, url.length() - path.length()), path, query, callback);
    }

    private static String vegaPath(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            return url;
        }
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        return uri.getEncodedQuery() == null ? path : path + "?" + uri.getEncodedQuery();
    }
}
