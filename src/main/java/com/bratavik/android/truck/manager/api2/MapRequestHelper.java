package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.GeoInfoListResponse;
import com.bratavik.android.truck.manager.net.entity.GpsEntity;
import com.bratavik.android.truck.manager.net.entity.etc.GpsLocateResponse;
import com.bratavik.android.truck.manager.net.entity.etc.HistoryPointResponse;
import com.bratavik.android.truck.manager.net.entity.etc.StopPointsResponse;
import com.bratavik.android.truck.manager.net.entity.gps.GpsMarkerListResponse;
import com.bratavik.android.truck.manager.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static request builders for the truck.map.* methods: a truck's track (history points and
 * stops) and position at a time, the user's map markers, and addresses of coordinates. Times are
 * in seconds; coordinate lists go out as one JSON array.
 */
public final class MapRequestHelper extends BaseApi {

    private static final String MAP_API_PREFIX = "truck.map.";

    static final String HISTORY_POINTS_METHOD = MAP_API_PREFIX + "getHistoryPoints";

    static final String STOP_POINTS_METHOD = MAP_API_PREFIX + "getStopPoints";

    static final String GPS_LOCATION_METHOD = MAP_API_PREFIX + "getGpsLocation";

    static final String GPS_MARKERS_METHOD = MAP_API_PREFIX + "getGpsMarkers";

    static final String GEO_INFO_METHOD = MAP_API_PREFIX + "getGeoInfo";

    private static final String TRUCK_ID_KEY = "truckId";

    private static final String FROM_KEY = "from";

    private static final String TO_KEY = "to";

    private static final String FLAG_KEY = "flag";

    private static final String POINTS_KEY = "points";

    private static final String TYPE_KEY = "type";

    private MapRequestHelper() {
    }

    private static Map<String, String> rangeParams(String truckId, long from, long to) {
        Map<String, String> params = new HashMap<>();
        params.put(TRUCK_ID_KEY, truckId);
        params.put(FROM_KEY, String.valueOf(from));
        params.put(TO_KEY, String.valueOf(to));
        return params;
    }

    /**
     * Track points of a truck between two times; a nonzero flag asks the server to leave out the
     * points of stops longer than flag seconds.
     */
    public static RequestHandle getHistoryPoints(Context context, String truckId, long from, long to, int flag,
            ResponseCallback<HistoryPointResponse> callback) {
        Map<String, String> params = rangeParams(truckId, from, to);
        params.put(FLAG_KEY, String.valueOf(flag));
        return request(context, buildMethodUrl(HISTORY_POINTS_METHOD, context), params,
                HistoryPointResponse.class, callback, true);
    }

    /**
     * Same as getHistoryPoints, for the pages that load a long track page by page (each page
     * starting at the last point of the one before).
     */
    public static RequestHandle requestHistoryPoints(Context context, String truckId, long from, long to, int flag,
            ResponseCallback<HistoryPointResponse> callback) {
        return getHistoryPoints(context, truckId, from, to, flag, callback);
    }

    public static RequestHandle getStopPoints(Context context, String truckId, long from, long to,
            ResponseCallback<StopPointsResponse> callback) {
        return request(context, buildMethodUrl(STOP_POINTS_METHOD, context), rangeParams(truckId, from, to),
                StopPointsResponse.class, callback, true);
    }

    /**
     * Where the truck was at the given time (seconds).
     */
    public static RequestHandle requestGpsLocation(Context context, String truckId, long time,
            ResponseCallback<GpsLocateResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(TRUCK_ID_KEY, truckId);
        params.put("time", String.valueOf(time));
        return request(context, buildMethodUrl(GPS_LOCATION_METHOD, context), params, GpsLocateResponse.class,
                callback, true);
    }

    /**
     * The markers the user has put on the map.
     */
    public static RequestHandle getGpsMarkers(Context context, ResponseCallback<GpsMarkerListResponse> callback) {
        return request(context, buildMethodUrl(GPS_MARKERS_METHOD, context), null, GpsMarkerListResponse.class,
                callback, true);
    }

    /**
     * Addresses of the coordinates, in the order given; type 0 asks for the plain address, 1 for
     * the address with the nearest landmark.
     */
    public static RequestHandle getGeoInfoList(Context context, List<GpsEntity> points, int type,
            ResponseCallback<GeoInfoListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(POINTS_KEY, JsonUtils.toJsonOrNull(points));
        params.put(TYPE_KEY, String.valueOf(type));
        return request(context, buildMethodUrl(GEO_INFO_METHOD, context), params, GeoInfoListResponse.class,
                callback, true);
    }

    public static RequestHandle getGeoInfoList(Context context, List<GpsEntity> points,
            ResponseCallback<GeoInfoListResponse> callback) {
        return getGeoInfoList(context, points, 0, callback);
    }

    public static RequestHandle getGeoInfo(Context context, List<GpsEntity> points,
            ResponseCallback<GeoInfoListResponse> callback) {
        return getGeoInfoList(context, points, 0, callback);
    }

    public static RequestHandle queryGeoInfo(Context context, List<GpsEntity> points,
            ResponseCallback<GeoInfoListResponse> callback) {
        return getGeoInfoList(context, points, 0, callback);
    }

    /**
     * For the background services that fill in the addresses of stored notifications: bound to
     * the application, so it goes on when the service stops.
     */
    public static RequestHandle getResolveGeoInfo(Context context, List<GpsEntity> points,
            ResponseCallback<GeoInfoListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(POINTS_KEY, JsonUtils.toJsonOrNull(points));
        params.put(TYPE_KEY, "0");
        return requestAsync(context, buildMethodUrl(GEO_INFO_METHOD, context), params, GeoInfoListResponse.class,
                callback, true);
    }
}
