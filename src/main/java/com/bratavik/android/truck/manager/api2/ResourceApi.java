/*
 * Sends one resource URL, under the download_resource_url key, to a URL built by buildMethodUrl
 * with a null method name, and returns the request handle.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

public class ResourceApi extends BaseApi {

    private static final String LOG_TAG = "AppForkLogHelper";

    /**
     * Parameter key under which downloadResource sends the resource URL.
     */
    private static final String DOWNLOAD_URL_KEY = "download_resource_url";

    public static RequestHandle downloadResource(Context context, String url,
                                                            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(DOWNLOAD_URL_KEY, url);
        // Passes null as the method name and false as the last argument, where the other API
        // classes pass a method name and true.
        return request(context, buildMethodUrl(null, context), params, SimpleResponse.class, callback, false);
    }
}
