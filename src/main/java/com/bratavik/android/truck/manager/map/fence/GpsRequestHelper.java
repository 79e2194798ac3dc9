/*
 * Wraps the truck-tracking and map-marker server actions as static request methods on top of
 * BaseApi. Each method builds a string form-parameter map, where one is needed, and makes its URL
 * with buildPathUrl from an action name and a base path. It then hands the map, the expected
 * response class and the caller's callback to a BaseApi request method and returns the
 * RequestHandle it gives back. No state is kept between calls.
 */
package com.bratavik.android.truck.manager.map.fence;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.gps.entity.ColdChainInfoResponse;
import com.bratavik.android.truck.manager.gps.entity.FenceDataResponse;
import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckListResponse;
import com.bratavik.android.truck.manager.gps.entity.PolygonResponse;
import com.bratavik.android.truck.manager.gps.entity.StopSummaryResponse;
import com.bratavik.android.truck.manager.gps.entity.TruckCardResponse;
import com.bratavik.android.truck.manager.gps.entity.TruckDetailResponse;
import com.bratavik.android.truck.manager.gps.entity.TruckListDataResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.Map;

public class GpsRequestHelper extends BaseApi {

    private static final String TAG = "GpsRequestHelper";

    /**
     * Base path for the marker actions (list, info, save, delete); the truck, card, cold-chain and
     * stop actions use "/api/gpsReform/gpsReform", written inline at each call.
     */
    private static final String MAP_PATH = "/api/map/map";
    /**
     * Action names; buildPathUrl joins one with a base path to form the request URL.
     */
    private static final String ACTION_TRUCK_LIST_AGGREGATE = "truckListByAggregate";
    private static final String ACTION_TRUCK_DETAIL_GPS = "truckDetailForGps";
    private static final String ACTION_TRUCK_LIST_GPS = "truckListForGps";
    private static final String ACTION_TRUCK_LIST_FULL = "truckListFull";
    private static final String ACTION_TRUCK_DETAIL_PART = "truckDetailPart";
    private static final String ACTION_TRUCK_CARD_PART = "truckCardPart";
    private static final String ACTION_GET_MARKER_LIST = "getMarkerList";
    private static final String ACTION_SAVE_MARKER = "saveMarker";
    private static final String ACTION_DELETE_MARKER = "deleteMarker";
    private static final String ACTION_GET_MARKER_INFO = "getMarkerInfo";
    private static final String ACTION_TRUCK_COLD_CHAIN = "truckColdChain";
    private static final String ACTION_STOP_SUMMARY = "stopSummary";

    /**
     * Form parameter keys; saveMarker uses six of them, and the other methods send at most
     * truckId, gpsNo or id.
     */
    private static final String PARAM_TRUCK_ID = "truckId";
    private static final String PARAM_GPS_NO = "gpsNo";
    private static final String PARAM_ID = "id";
    private static final String PARAM_NAME = "name";
    private static final String PARAM_RADIUS = "radius";
    private static final String PARAM_LNG = "lng";
    private static final String PARAM_LAT = "lat";
    private static final String PARAM_PRIVACY = "privacy";

    /**
     * Sends only truckId and asks for the cold-chain action, parsing the reply as
     * ColdChainInfoResponse.
     */
    public static RequestHandle getColdChainInfo(Context context, String truckId,
                                                 ResponseCallback<ColdChainInfoResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(PARAM_TRUCK_ID, truckId);

        final String url = buildPathUrl(context, ACTION_TRUCK_COLD_CHAIN, "/api/gpsReform/gpsReform");
        return request(context, url, params, ColdChainInfoResponse.class, callback, true);
    }

    /**
     * Takes no parameters, so it passes a null map, unlike getTruckListByAggregate, which passes
     * an empty one.
     */
    public static RequestHandle getFenceData(Context context, ResponseCallback<FenceDataResponse> callback) {
        final String url = buildPathUrl(context, ACTION_GET_MARKER_LIST, MAP_PATH);
        return request(context, url, null, FenceDataResponse.class, callback, true);
    }

    public static RequestHandle getMarkerInfo(Context context, String id, ResponseCallback<PolygonResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(PARAM_ID, id);

        final String url = buildPathUrl(context, ACTION_GET_MARKER_INFO, MAP_PATH);
        return request(context, url, params, PolygonResponse.class, callback, true);
    }

    /**
     * The only method here that goes through requestAsync instead of request.
     */
    public static RequestHandle getStopSummary(Context context, String truckId,
                                               ResponseCallback<StopSummaryResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(PARAM_TRUCK_ID, truckId);

        final String url = buildPathUrl(context, ACTION_STOP_SUMMARY, "/api/gpsReform/gpsReform");
        return requestAsync(context, url, params, StopSummaryResponse.class, callback, true);
    }

    /**
     * The action name is a literal with no constant; it returns the same TruckCardResponse type as
     * getTruckCard, but through a different action.
     */
    public static RequestHandle getTruckInfoForCard(Context context, String truckId,
                                                    ResponseCallback<TruckCardResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(PARAM_TRUCK_ID, truckId);

        final String url = buildPathUrl(context, "truckInfoForCard", "/api/gpsReform/gpsReform");
        return request(context, url, params, TruckCardResponse.class, callback, true);
    }

    public static RequestHandle getTruckCard(Context context, String truckId,
                                             ResponseCallback<TruckCardResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(PARAM_TRUCK_ID, truckId);

        final String url = buildPathUrl(context, ACTION_TRUCK_CARD_PART, "/api/gpsReform/gpsReform");
        return request(context, url, params, TruckCardResponse.class, callback, true);
    }

    public static RequestHandle getTruckDetailForGps(Context context, String truckId,
                                                     ResponseCallback<TruckDetailResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(PARAM_TRUCK_ID, truckId);

        final String url = buildPathUrl(context, ACTION_TRUCK_DETAIL_GPS, "/api/gpsReform/gpsReform");
        return request(context, url, params, TruckDetailResponse.class, callback, true);
    }

    /**
     * The only call that sends gpsNo alongside truckId; it shares TruckDetailResponse with
     * getTruckDetailForGps.
     */
    public static RequestHandle getTruckDetailPart(Context context, String truckId, String gpsNo,
                                                   ResponseCallback<TruckDetailResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(PARAM_TRUCK_ID, truckId);
        params.put(PARAM_GPS_NO, gpsNo);

        final String url = buildPathUrl(context, ACTION_TRUCK_DETAIL_PART, "/api/gpsReform/gpsReform");
        return request(context, url, params, TruckDetailResponse.class, callback, true);
    }

    /**
     * Goes through requestWithTimeout with an extra boolean, as getTruckListByAggregate does,
     * while getTruckListForGps uses plain request for the same response type.
     */
    public static RequestHandle getTruckListFull(Context context,
                                                 ResponseCallback<TruckListDataResponse> callback) {
        final String url = buildPathUrl(context, ACTION_TRUCK_LIST_FULL, "/api/gpsReform/gpsReform");
        return requestWithTimeout(context, url, null, TruckListDataResponse.class,
                callback, true, true);
    }

    public static RequestHandle getTruckListForGps(Context context,
                                                   ResponseCallback<TruckListDataResponse> callback) {
        final String url = buildPathUrl(context, ACTION_TRUCK_LIST_GPS, "/api/gpsReform/gpsReform");
        return request(context, url, null, TruckListDataResponse.class, callback, true);
    }

    public static RequestHandle getTruckListByAggregate(Context context,
                                                        ResponseCallback<GpsTruckListResponse> callback) {
        // An empty map is passed here rather than null, so no parameters are sent, yet the map
        // argument is non-null.
        ArrayMap<String, String> params = new ArrayMap<>();
        final String url = buildPathUrl(context, ACTION_TRUCK_LIST_AGGREGATE, "/api/gpsReform/gpsReform");
        return requestWithTimeout(context, url, params, GpsTruckListResponse.class,
                callback, true, true);
    }

    /**
     * Flattens the entity into six string parameters, with the fence id sent under "id".
     */
    public static RequestHandle saveMarker(Context context, FenceInfoEntity entity,
                                           ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(PARAM_ID, entity.getFenceId());
        params.put(PARAM_NAME, entity.getName());

        // Numeric fields become text through String.valueOf, so a latitude of 30.5 is sent as
        // "30.5".
        params.put(PARAM_RADIUS, String.valueOf(entity.getRadius()));
        params.put(PARAM_LAT, String.valueOf(entity.getLat()));
        params.put(PARAM_LNG, String.valueOf(entity.getLng()));
        params.put(PARAM_PRIVACY, String.valueOf(entity.getPrivacy()));

        final String url = buildPathUrl(context, ACTION_SAVE_MARKER, MAP_PATH);
        return request(context, url, params, SimpleResponse.class, callback, true);
    }

    /**
     * Sends only the marker id; the reply is a SimpleResponse, the same as saveMarker.
     */
    public static RequestHandle deleteMarker(Context context, String id, ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(PARAM_ID, id);

        final String url = buildPathUrl(context, ACTION_DELETE_MARKER, MAP_PATH);
        return request(context, url, params, SimpleResponse.class, callback, true);
    }
}
