/*
 * Builds and sends the request for one truck's travel count from yesterday. The truck id goes into
 * a single-entry parameter map, and the inherited request call sends it to the method URL built
 * from the dotted path, decoding the reply as GenDataResponse.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.net.entity.gps.GenDataResponse;
import com.bratavik.android.truck.manager.api.RequestHandle;

import java.util.HashMap;
import java.util.Map;

public class TravelCountApi extends BaseApi {

    static final String obillPathPrefix = "truck.obill.";

    /**
     * The method path is the prefix plus the method name, giving
     * "truck.obill.getYesterdayTravelCount".
     */
    static final String yesterdayTravelCountPath = obillPathPrefix + "getYesterdayTravelCount";

    static final String truckIdKey = "truckId";

    public static RequestHandle getYesterdayTravelCount(Context context, String truckId, ResponseCallback<GenDataResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(truckIdKey, truckId);
        return request(context, buildMethodUrl(yesterdayTravelCountPath, context), params, GenDataResponse.class, callback, true);
    }
}
