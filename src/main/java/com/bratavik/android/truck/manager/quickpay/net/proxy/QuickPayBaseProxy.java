/*
 * Sends GET, POST and PUT requests for one response type through a single configured HttpClient.
 * Each ProxyCallback is wrapped in a new HttpResponseCallback that parses and delivers the result.
 * Every request first checks connectivity; when offline, it reports ERROR_NO_NETWORK directly and
 * returns no handle.
 */
package com.bratavik.android.truck.manager.quickpay.net.proxy;

import android.content.Context;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.quickpay.net.entity.BaseResponse;
import com.bratavik.android.utils.NetworkUtils;

import java.util.Map;

public final class QuickPayBaseProxy<T extends BaseResponse> {

    private static final String TAG = "QuickPayBaseProxy";

    private static final boolean DEBUG = false;

    /**
     * 15 000 ms, applied to the client through setAllTimeouts. The client is also given MAX_RETRY
     * (3) as its retry limit.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    private static final int MAX_RETRY = 3;

    public static final int ERROR_NO_NETWORK = 4004;

    private Class<T> responseType;

    private HttpClient client = new HttpClient();

    public QuickPayBaseProxy(Class<T> clazz) {
        responseType = clazz;
        client.setAllTimeouts(TIMEOUT_MS);
        client.setMaxRetries(MAX_RETRY);
    }

    private HttpResponseCallback createCallback(Context context, ProxyCallback proxyCallback, Class type) {
        return new HttpResponseCallback<T>(context, proxyCallback, type);
    }

    /**
     * Reports the offline state synchronously on the caller's thread, not through the main-thread
     * handler, so callers get onError before the request method returns null.
     */
    private boolean checkNetwork(final Context context, ProxyCallback<T> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError(ERROR_NO_NETWORK, new Exception());
            }
            return false;
        } else {
            return true;
        }
    }

    public void setHeaders(Map<String, String> headers) {
        // Clearing first means each call replaces the whole header set; passing null leaves no
        // headers.
        client.clearHeaders();
        if (headers != null) {
            client.addHeaders(headers);
        }
    }

    public HttpClient.RequestHandle getRequest(Context context, String url, ProxyCallback<T> proxyCallback) {
        if (!checkNetwork(context, proxyCallback)) {
            // A null handle means nothing was sent and the callback has already received
            // ERROR_NO_NETWORK.
            return null;
        }
        final HttpResponseCallback callback = createCallback(context, proxyCallback, responseType);
        return client.get2(url, callback);
    }

    public HttpClient.RequestHandle postRequest(Context context, String url, String content, ProxyCallback<T> proxyCallback) {
        if (!checkNetwork(context, proxyCallback)) {
            return null;
        }
        final HttpResponseCallback callback = createCallback(context, proxyCallback, responseType);
        return client.setJsonBody(content).post2(url, callback);
    }

    public HttpClient.RequestHandle putRequest(Context context, String url, String content, ProxyCallback<T> proxyCallback) {
        if (!checkNetwork(context, proxyCallback)) {
            return null;
        }
        final HttpResponseCallback callback = createCallback(context, proxyCallback, responseType);
        return client.setJsonBody(content).put2(url, callback);
    }
}
