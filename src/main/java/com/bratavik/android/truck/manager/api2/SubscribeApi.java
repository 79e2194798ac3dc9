/*
 * Sends truck subscription changes through the inherited request helper. subscribeAllTrucks sends
 * a fixed issubscribe flag of "1". subscribeAndUnsubscribe sends the two id strings exactly as
 * given, one for trucks to subscribe and one for trucks to unsubscribe. Both build the URL from
 * their endpoint name and pass the response class that the reply is parsed into. Each returns the
 * helper's handle, which may be null.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.SubscribeAllTruckResponse;
import com.bratavik.android.truck.manager.net.entity.TruckSubscribeResultResponse;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class SubscribeApi extends BaseApi {
    static final String SUBSCRIBE_ALL_ENDPOINT = "truck.appaccount.subscribeAllTruck";
    static final String SUBSCRIBE_TOGGLE_ENDPOINT = "truck.appaccount.subscribeAndUnSubscribe";
    private static final String APPACCOUNT_PREFIX = "truck.appaccount.";
    private final static String subscribeKey = "issubscribe";
    private final static String subscribeIdsKey = "subscribetruckids";
    private final static String unsubscribeIdsKey = "unsubscribetruckids";
    private static final int SUBSCRIBE_FLAG_VALUE = 1;

    @Nullable
    public static RequestHandle subscribeAllTrucks(@NonNull Context context, @NonNull ResponseCallback<SubscribeAllTruckResponse> responseCallback) {
        final Map<String, String> params = new HashMap<>();
        // The flag constant 1 is sent as the string "1".
        params.put(subscribeKey, String.valueOf(SUBSCRIBE_FLAG_VALUE));
        return request(context, buildMethodUrl(SUBSCRIBE_ALL_ENDPOINT, context), params, SubscribeAllTruckResponse.class, responseCallback, true);
    }

    @Nullable
    public static RequestHandle subscribeAndUnsubscribe(@NonNull Context context, @Nullable String subscribeIds, @Nullable String unsubscribeIds, @NonNull ResponseCallback<TruckSubscribeResultResponse> responseCallback) {
        final Map<String, String> params = new HashMap<>();
        // Either id string may be null; HashMap stores a null value as is, and no filtering
        // happens here.
        params.put(subscribeIdsKey, subscribeIds);
        params.put(unsubscribeIdsKey, unsubscribeIds);
        return request(context, buildMethodUrl(SUBSCRIBE_TOGGLE_ENDPOINT, context), params, TruckSubscribeResultResponse.class, responseCallback, true);
    }

}
