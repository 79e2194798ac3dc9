/*
 * Queries the service status of a list of trucks through TruckRequests.getTrucksServStatus and
 * passes the outcome to an OutOfDateCallback. A request error reaches onError with its reason
 * code, while every response reaches onSuccess, with null data when it is missing or unsuccessful.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.net.entity.TruckServiceOutOfDateEntity;
import com.bratavik.android.truck.manager.net.entity.TruckServiceOutOfDateResponse;

import java.util.List;

/**
 * 车辆服务过期
 *
 *
 */
public final class OutOfDateServiceLoader {
    /**
     * 车辆服务过期查询回调
     */
    public interface OutOfDateCallback {
        public void onSuccess(List<TruckServiceOutOfDateEntity> data);

        public void onError(int errorCode);
    }

    private OutOfDateServiceLoader() {

    }

    /**
     * 加载车辆过期服务列表
     * @param context
     * @param truckIds
     * @param isCheckTruckList 当前未使用
     * @param callback
     */
    public static void loadOutOfDateServices(final Context context, List<String> truckIds, boolean isCheckTruckList ,final OutOfDateCallback callback) {
        // The callback may be null; every path checks it before use, so the request still runs
        // with no one notified.
        TruckRequests.getTrucksServStatus(context, truckIds , new BaseApi.ResponseCallback<TruckServiceOutOfDateResponse>() {

            @Override
            public void onError2(int reason, Throwable cause) {
                if (callback != null) {
                    callback.onError(reason);
                }
            }

            @Override
            public void onResult(int accountId, TruckServiceOutOfDateResponse response) {
                // A failed response is reported as onSuccess(null) rather than onError, so callers
                // must treat a null list as a failed query.
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }
                List<TruckServiceOutOfDateEntity> data = response.getData();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * True for zero and negatives, e.g. 0 gives true and 1 gives false.
     */
    public static boolean isZeroOrLess(int value) {
        return value <= 0;
    }

    public static void doNothing(int errorCode) {

    }
}
