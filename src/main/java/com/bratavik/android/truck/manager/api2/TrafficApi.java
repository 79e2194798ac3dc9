/*
 * Fetches the real-time road state outline with a fixed page size of 4, sending through
 * BaseApi.requestAsync rather than request.
 */
package com.bratavik.android.truck.manager.api2;

import androidx.collection.ArrayMap;

import android.content.Context;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.RoadStateOutlineResponse;

public class TrafficApi extends BaseApi {
    private static final String TRAFFIC_PATH = "traffic/infomation/";
    private static final String REAL_TIME_PATH = "traffic/infomation/real-time";
    /**
     * The page size key is all lower case.
     */
    private static final String PAGE_SIZE_KEY = "pagesize";

    public static RequestHandle getRoadStateOutline(Context context,
            ResponseCallback<RoadStateOutlineResponse> callback) {
        // Parameters go into an ArrayMap instance instead of a HashMap.
        ArrayMap<String, String> params = new ArrayMap<>();
        // Always requests four entries; the caller cannot change this.
        params.put(PAGE_SIZE_KEY, "4");

        // Uses requestAsync where the other API classes use request.
        return requestAsync(context, buildApiUrl(context, REAL_TIME_PATH), params, RoadStateOutlineResponse.class,
                callback, true);
    }

}
