package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.TruckSubscribeResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that subscribes to trucks and groups.
 */
public final class TruckSubscribeApi extends BaseApi {

    private static final String SUBSCRIBE_PREFIX = "truck.subscribe.";

    static final String SUBSCRIBE_METHOD = SUBSCRIBE_PREFIX + "subscribe";

    private TruckSubscribeApi() {
    }

    /**
     * Subscribes to the trucks and groups (comma separated ids).
     */
    public static RequestHandle subscribe(Context context, String truckIds, String groupIds, ResponseCallback<TruckSubscribeResultResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("truckIds", truckIds);
        params.put("groupIds", groupIds);
        return request(context, buildMethodUrl(SUBSCRIBE_METHOD, context), params, TruckSubscribeResultResponse.class, callback, true);
    }
}
