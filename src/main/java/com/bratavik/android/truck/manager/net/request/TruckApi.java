package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.MileageResponse;
import com.bratavik.android.truck.manager.net.entity.OilConsumptionResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.TruckDetailResponse;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckWorkResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Truck requests of the notification and report screens, made through api2.TruckRequests where it has them.
 */
public final class TruckApi extends BaseApi {

    static final String SPEED_IMAGES_METHOD = "truck.truck.speedImages";

    private TruckApi() {
    }

    /**
     * Details of one truck; TruckRequests.getTruckDetail.
     */
    public static void getTruckDetail(Context context, String truckId, ResponseCallback<TruckDetailResponse> callback) {
        TruckRequests.getTruckDetail(context, truckId, callback);
    }

    /**
     * Pins (follow true) or unpins a truck; TruckRequests.followTruck.
     */
    public static RequestHandle setFollow(Context context, String truckId, boolean follow, ResponseCallback<SimpleResponse> callback) {
        return TruckRequests.followTruck(context, truckId, follow, callback);
    }

    /**
     * Same as setFollow.
     */
    public static RequestHandle setFollowed(Context context, String truckId, boolean follow, ResponseCallback<SimpleResponse> callback) {
        return TruckRequests.followTruck(context, truckId, follow, callback);
    }

    /**
     * Sets the alias of a truck; TruckRequests.updateAliasName.
     */
    public static RequestHandle updateAlias(Context context, String truckId, String alias, ResponseCallback<SimpleResponse> callback) {
        return TruckRequests.updateAliasName(context, truckId, alias, callback);
    }

    /**
     * GPS product types of the trucks (with their trial end); TruckRequests.getGspTrialEndtime.
     */
    public static RequestHandle getProductTypes(Context context, List<String> truckIds, ResponseCallback<GSPTruckProduceTypeResponse> callback) {
        return TruckRequests.getGspTrialEndtime(context, truckIds, callback);
    }

    /**
     * Devices installed on a truck; TruckRequests.getDeviceByTruck.
     */
    public static RequestHandle getTruckDevices(Context context, String truckId, ResponseCallback<TruckDeviceResponse> callback) {
        return TruckRequests.getDeviceByTruck(context, truckId, callback);
    }

    /**
     * Same as getTruckDevices.
     */
    public static RequestHandle getDeviceInfo(Context context, String truckId, ResponseCallback<TruckDeviceResponse> callback) {
        return TruckRequests.getDeviceByTruck(context, truckId, callback);
    }

    /**
     * Oil consumption of a truck in a period; TruckRequests.getTruckOilInfo.
     */
    public static RequestHandle getOilConsumption(Context context, String truckId, long from, long to, ResponseCallback<OilConsumptionResponse> callback) {
        return TruckRequests.getTruckOilInfo(context, truckId, from, to, callback);
    }

    /**
     * Mileage of a truck in a period; TruckRequests.getTruckMileage.
     */
    public static RequestHandle getMileage(Context context, ResponseCallback<MileageResponse> callback, String truckId, int from, int to) {
        return TruckRequests.getTruckMileage(context, callback, truckId, from, to);
    }

    /**
     * Speed curve (work) of one truck in a period, in server time.
     */
    public static RequestHandle requestSingleTruckWork(Context context, String truckId, long startDate, long endDate, ResponseCallback<SingleTruckWorkResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        params.put("startDate", String.valueOf(startDate));
        params.put("endDate", String.valueOf(endDate));
        return request(context, buildMethodUrl(SPEED_IMAGES_METHOD, context), params, SingleTruckWorkResponse.class, callback, true);
    }
}
