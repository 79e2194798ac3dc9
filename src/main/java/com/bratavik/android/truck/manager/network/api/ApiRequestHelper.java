package com.bratavik.android.truck.manager.network.api;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.net.entity.ResourceConfigResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the app's resource configuration (the files the app keeps up to date: H5 packages,
 * area lists, event groups...).
 */
public final class ApiRequestHelper extends BaseApi {

    static final String RESOURCE_CONFIG_METHOD = "truck.appconfig.getResourceConfig";

    private ApiRequestHelper() {
    }

    /**
     * The current version (URL and MD5) of one type of resource file.
     */
    public static RequestHandle requestResourceConfig(Context context, int type,
            ApiCallback.ApiCallbackListener<ResourceConfigResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        return requestAsync(context, buildMethodUrl(RESOURCE_CONFIG_METHOD, context), params,
                ResourceConfigResponse.class, callback, true);
    }
}
