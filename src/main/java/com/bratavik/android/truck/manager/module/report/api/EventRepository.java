package com.bratavik.android.truck.manager.module.report.api;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.entity.TruckEventDetailEntity;
import com.bratavik.android.truck.manager.net.http.HttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Truck event queries of the event detail page. Results come back through HttpCallback.ApiCallback:
 * onSuccess with the page, onError with the server's code and message, onFailure when no reply
 * could be read.
 */
public final class EventRepository {

    /**
     * Phase reported by the callbacks: the request itself (network or parse) or the server's reply.
     */
    public static final int PHASE_REQUEST = 0;
    public static final int PHASE_RESPONSE = 1;

    private EventRepository() {
    }

    /**
     * One scroll page of the truck's events between the two times ("yyyy-MM-dd HH:mm:ss"), of the
     * given types (all when empty), leaving out the ids already shown.
     */
    public static RequestHandle queryTruckEvents(Context context, String startTime, String endTime, String truckId,
                                                 List<Integer> eventTypes, List<String> excludeIds,
                                                 final HttpCallback.ApiCallback<TruckEventDetailEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ReportApi.START_TIME_KEY, startTime);
        params.put(ReportApi.END_TIME_KEY, endTime);
        if (!TextUtils.isEmpty(truckId)) {
            params.put(ReportApi.TRUCK_ID_KEY, truckId);
        }
        if (eventTypes != null && !eventTypes.isEmpty()) {
            params.put("eventTypes", TextUtils.join(",", eventTypes));
        }
        if (excludeIds != null && !excludeIds.isEmpty()) {
            params.put("excludeIds", TextUtils.join(",", excludeIds));
        }
        return BaseApi.request(context, BaseApi.buildMethodUrl(ReportApi.TRUCK_EVENT_DETAIL_API, context), params,
                TruckEventDetailResponse.class, new BaseApi.ResponseCallback<TruckEventDetailResponse>() {
                    @Override
                    public void onResult(int code, TruckEventDetailResponse result) {
                        if (callback == null) {
                            return;
                        }
                        if (result == null) {
                            callback.onFailure(PHASE_RESPONSE, new IllegalStateException("empty reply"));
                        } else if (result.isSuccess()) {
                            callback.onSuccess(result.getData());
                        } else {
                            callback.onError(PHASE_RESPONSE, result.getCode(), result.getMessage(), false);
                        }
                    }

                    @Override
                    public void onError2(int code, Throwable error) {
                        if (callback != null) {
                            callback.onFailure(PHASE_REQUEST, error);
                        }
                    }
                }, true);
    }
}
