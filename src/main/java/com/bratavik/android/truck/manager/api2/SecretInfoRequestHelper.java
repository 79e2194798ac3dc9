package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads one entry of the app's server-side configuration by its code (guides, activities...).
 */
public final class SecretInfoRequestHelper extends BaseApi {

    static final String SINGLE_APP_CONFIG_METHOD = "truck.appconfig.getSingleAppConfig";

    private static final String CODE_KEY = "code";

    private SecretInfoRequestHelper() {
    }

    public static RequestHandle getSingleAppConfig(Context context, String code,
            ResponseCallback<SingleAppConfigResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(CODE_KEY, code);
        return request(context, buildMethodUrl(SINGLE_APP_CONFIG_METHOD, context), params,
                SingleAppConfigResponse.class, callback, true);
    }

    /**
     * Same request, for a screen: bound to that screen's lifetime.
     */
    public static RequestHandle requestSingleAppConfig(Context context, String code,
            ResponseCallback<SingleAppConfigResponse> callback) {
        return getSingleAppConfig(context, code, callback);
    }
}
