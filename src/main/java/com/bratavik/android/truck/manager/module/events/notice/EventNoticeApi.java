/*
 * Wraps the server's notice endpoints as static request builders. Each method collects its
 * arguments into a map of string query keys to string values and resolves the endpoint URL with
 * BaseApi.buildApiUrl. It passes both to BaseApi.request, along with the response class to parse
 * into and the caller's callback, and returns that call's RequestHandle. No state is kept between
 * calls, so the methods can be invoked in any order. Boxed Integer and Long arguments are sent
 * only when non-null, while primitive long arguments are always sent as decimal text.
 */
package com.bratavik.android.truck.manager.module.events.notice;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api.RequestHandle;

import java.util.HashMap;

public class EventNoticeApi extends BaseApi {

    /**
     * Every endpoint path below is this prefix plus an action name, so changing the prefix moves
     * all nine endpoints at once.
     */
    private final static String PATH_PREFIX = "notice/notice/";

    private final static String PATH_TRIP_EVENT_LIST = PATH_PREFIX + "getTripEvenList";

    private final static String PATH_ALARM_LIST = PATH_PREFIX + "getAlarmList";

    private final static String PATH_TRUCK_DAILY_RECORD_LIST = PATH_PREFIX + "getTruckDailyRecordList";

    private final static String PATH_TRUCK_DAILY_RECORD_INFO = PATH_PREFIX + "getTruckDailyRecordInfo";

    private final static String PATH_TRUCK_DAILY_RECORD_OUTLINE = PATH_PREFIX + "getTruckDailyRecordOutline";

    private final static String PATH_IN_OUT_EVENT_LIST = PATH_PREFIX + "getInOutEventList";

    private final static String PATH_DRIVE_RECORD_LIST = PATH_PREFIX + "getDriveRecordList";

    private final static String PATH_OVERSPEED_EVENT_LIST = PATH_PREFIX + "getOverspeedEventList";

    private final static String PATH_IDLING_EVENT_LIST = PATH_PREFIX + "getIdlingEventList";

    /**
     * Query parameter names. The same key string is reused across endpoints, so renaming one
     * changes it for every method that puts it.
     */
    private final static String KEY_PAGE_SIZE = "pageSize";

    private final static String KEY_START_TIME = "startTime";

    private final static String KEY_END_TIME = "endTime";

    private final static String KEY_TRUCK_ID = "truckId";

    private final static String KEY_GPS_NO = "gpsNo";

    private final static String KEY_RECORD_ID = "recordId";


    /**
     * All three filters are optional. A null pageSize, startTime or endTime leaves that key out of
     * the map entirely rather than sending an empty value. For example, passing only pageSize 20
     * yields the single pair pageSize=20, with toString giving plain decimal text.
     */
    public static RequestHandle getTripEventList(Context context, @Nullable Integer pageSize, @Nullable Long startTime, @Nullable Long endTime, ResponseCallback<TripEventListResponse> callback) {
        HashMap<String, String> params = new HashMap<>();

        if (pageSize != null) {
            params.put(KEY_PAGE_SIZE, pageSize.toString());
        }

        if (startTime != null) {
            params.put(KEY_START_TIME, startTime.toString());
        }

        if (endTime != null) {
            params.put(KEY_END_TIME, endTime.toString());
        }
        // Every method in this class passes the same trailing true, so all notice requests share
        // that final flag value.
        return BaseApi.request(context, BaseApi.buildApiUrl(context, PATH_TRIP_EVENT_LIST), params, TripEventListResponse.class, callback, true);
    }


    /**
     * Sends truckId as the only parameter, with no paging or time range.
     */
    public static RequestHandle getAlarmList(Context context, @NonNull String truckId, ResponseCallback<AlarmListResponse> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TRUCK_ID, truckId);
        return BaseApi.request(context, BaseApi.buildApiUrl(context, PATH_ALARM_LIST), params, AlarmListResponse.class, callback, true);
    }

    /**
     * truckId and gpsNo are always sent, while pageSize and endTime follow the same
     * null-means-omitted rule as getTripEventList. Unlike that method, there is no startTime key
     * at all.
     */
    public static RequestHandle getTruckDailyRecordList(Context context, @NonNull String truckId, @NonNull String gpsNo, @Nullable Integer pageSize, @Nullable Long endTime, ResponseCallback<EventListResponse4> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TRUCK_ID, truckId);
        params.put(KEY_GPS_NO, gpsNo);

        if (pageSize != null) {
            params.put(KEY_PAGE_SIZE, pageSize.toString());
        }

        if (endTime != null) {
            params.put(KEY_END_TIME, endTime.toString());
        }

        return BaseApi.request(context, BaseApi.buildApiUrl(context, PATH_TRUCK_DAILY_RECORD_LIST), params, EventListResponse4.class, callback, true);
    }

    /**
     * endTime is a primitive long here and is always sent via String.valueOf, so 1500 becomes
     * "1500". recordId carries no annotation and is put exactly as given.
     */
    public static RequestHandle getTruckDailyRecordInfo(Context context, @NonNull String truckId, @NonNull String gpsNo, String recordId, long endTime, ResponseCallback<DetailResponse> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TRUCK_ID, truckId);
        params.put(KEY_GPS_NO, gpsNo);
        params.put(KEY_RECORD_ID, recordId);
        params.put(KEY_END_TIME, String.valueOf(endTime));
        return BaseApi.request(context, BaseApi.buildApiUrl(context, PATH_TRUCK_DAILY_RECORD_INFO), params, DetailResponse.class, callback, true);
    }

    /**
     * startTime and endTime are primitive longs, so they can never be null and both keys are
     * always present. Callers must therefore pass real bounds rather than omitting them.
     */
    public static RequestHandle getTruckDailyRecordOutline(Context context, @NonNull String truckId, @NonNull String gpsNo, @NonNull long startTime, @NonNull long endTime, ResponseCallback<TraceResponse> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TRUCK_ID, truckId);
        params.put(KEY_GPS_NO, gpsNo);
        params.put(KEY_START_TIME, String.valueOf(startTime));
        params.put(KEY_END_TIME, String.valueOf(endTime));
        return BaseApi.request(context, BaseApi.buildApiUrl(context, PATH_TRUCK_DAILY_RECORD_OUTLINE), params, TraceResponse.class, callback, true);
    }

    /**
     * This method and the three below it share the outline call's four-parameter shape. They
     * differ only in endpoint path and the class the reply is parsed into.
     */
    public static RequestHandle getInOutEventList(Context context, @NonNull String truckId, @NonNull String gpsNo, @NonNull long startTime, @NonNull long endTime, ResponseCallback<EventListResponse2> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TRUCK_ID, truckId);
        params.put(KEY_GPS_NO, gpsNo);
        params.put(KEY_START_TIME, String.valueOf(startTime));
        params.put(KEY_END_TIME, String.valueOf(endTime));
        return BaseApi.request(context, BaseApi.buildApiUrl(context, PATH_IN_OUT_EVENT_LIST), params, EventListResponse2.class, callback, true);
    }

    public static RequestHandle getDriveRecordList(Context context, @NonNull String truckId, @NonNull String gpsNo, @NonNull long startTime, @NonNull long endTime, ResponseCallback<EventListResponse> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TRUCK_ID, truckId);
        params.put(KEY_GPS_NO, gpsNo);
        params.put(KEY_START_TIME, String.valueOf(startTime));
        params.put(KEY_END_TIME, String.valueOf(endTime));
        return BaseApi.request(context, BaseApi.buildApiUrl(context, PATH_DRIVE_RECORD_LIST), params, EventListResponse.class, callback, true);
    }

    /**
     * When changing the response type, keep the ResponseCallback type argument and the class
     * literal passed to BaseApi.request in step.
     */
    public static RequestHandle getOverspeedEventList(Context context, @NonNull String truckId, @NonNull String gpsNo, @NonNull long startTime, @NonNull long endTime, ResponseCallback<EventListResponse3> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TRUCK_ID, truckId);
        params.put(KEY_GPS_NO, gpsNo);
        params.put(KEY_START_TIME, String.valueOf(startTime));
        params.put(KEY_END_TIME, String.valueOf(endTime));
        return BaseApi.request(context, BaseApi.buildApiUrl(context, PATH_OVERSPEED_EVENT_LIST), params, EventListResponse3.class, callback, true);
    }

    /**
     * Parses into IdlingResponse rather than one of the EventListResponse classes, so its callback
     * receives a distinct result type.
     */
    public static RequestHandle getIdlingEventList(Context context, @NonNull String truckId, @NonNull String gpsNo, @NonNull long startTime, @NonNull long endTime, ResponseCallback<IdlingResponse> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TRUCK_ID, truckId);
        params.put(KEY_GPS_NO, gpsNo);
        params.put(KEY_START_TIME, String.valueOf(startTime));
        params.put(KEY_END_TIME, String.valueOf(endTime));
        return BaseApi.request(context, BaseApi.buildApiUrl(context, PATH_IDLING_EVENT_LIST), params, IdlingResponse.class, callback, true);
    }
}
