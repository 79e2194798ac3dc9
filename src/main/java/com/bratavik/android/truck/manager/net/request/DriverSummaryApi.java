package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.reports.AvgOilConsumptionResponse;
import com.bratavik.android.truck.manager.net.entity.reports.DriverRankNotSignResponse;
import com.bratavik.android.truck.manager.net.entity.reports.DriverRankingResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleDriverReportsListResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleDriverSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckAvgOilDetailListResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckAvgOilSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckReportsListResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckTotalOilDetailListResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckTotalOilSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TotalOilConsumptionResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TruckRankingResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TrucksMonthMileageResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TrucksTotalMileageResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TrucksYearMileageResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Report requests of the fleet, of one truck and of one driver (times in ms).
 */
public final class DriverSummaryApi extends BaseApi {

    private static final String SUMMARY_PREFIX = "truck.summary.";

    static final String NOT_SIGN_METHOD = SUMMARY_PREFIX + "driverNotSign";
    static final String DRIVER_RANKING_METHOD = SUMMARY_PREFIX + "driverRanking";
    static final String DRIVER_REPORTS_METHOD = SUMMARY_PREFIX + "driverReports";
    static final String DRIVER_SUMMARY_METHOD = SUMMARY_PREFIX + "driverSummary";
    static final String TRUCK_AVG_OIL_LIST_METHOD = SUMMARY_PREFIX + "truckAvgOilList";
    static final String TRUCK_REPORTS_METHOD = SUMMARY_PREFIX + "truckReports";
    static final String TRUCK_TOTAL_OIL_LIST_METHOD = SUMMARY_PREFIX + "truckTotalOilList";
    static final String TRUCK_SUMMARY_METHOD = SUMMARY_PREFIX + "truckSummary";
    static final String TRUCK_TOTAL_OIL_METHOD = SUMMARY_PREFIX + "truckTotalOil";
    static final String TRUCK_AVG_OIL_METHOD = SUMMARY_PREFIX + "truckAvgOil";
    static final String YEAR_MILEAGE_METHOD = SUMMARY_PREFIX + "yearMileage";
    static final String MONTH_MILEAGE_METHOD = SUMMARY_PREFIX + "monthMileage";
    static final String TOTAL_MILEAGE_METHOD = SUMMARY_PREFIX + "totalMileage";
    static final String AVG_OIL_METHOD = SUMMARY_PREFIX + "avgOilConsumption";
    static final String TOTAL_OIL_METHOD = SUMMARY_PREFIX + "totalOilConsumption";
    static final String MILEAGE_LIST_METHOD = SUMMARY_PREFIX + "mileageList";
    static final String OIL_LIST_METHOD = SUMMARY_PREFIX + "oilList";
    static final String TOTAL_OIL_LIST_METHOD = SUMMARY_PREFIX + "totalOilList";
    static final String MILEAGE_RANKING_METHOD = SUMMARY_PREFIX + "mileageRanking";
    static final String OIL_RANKING_METHOD = SUMMARY_PREFIX + "oilRanking";
    static final String TOTAL_OIL_RANKING_METHOD = SUMMARY_PREFIX + "totalOilRanking";

    private DriverSummaryApi() {
    }

    /**
     * How many trips of the period no driver signed in for, for the ranking of the given type.
     */
    public static RequestHandle getNotSignData(Context context, long startTime, long endTime, int dateType, int rankType, ResponseCallback<DriverRankNotSignResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("dateType", String.valueOf(dateType));
        params.put("rankType", String.valueOf(rankType));
        return request(context, buildMethodUrl(NOT_SIGN_METHOD, context), params, DriverRankNotSignResponse.class, callback, true);
    }

    /**
     * One page of the driver ranking of the given type for the period.
     */
    public static RequestHandle getRankingData(Context context, int pageSize, int pageNo, long startTime, long endTime, int rankType, ResponseCallback<DriverRankingResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("rankType", String.valueOf(rankType));
        return request(context, buildMethodUrl(DRIVER_RANKING_METHOD, context), params, DriverRankingResponse.class, callback, true);
    }

    /**
     * Figures of one driver per day or month (timeUnit) of the period.
     */
    public static RequestHandle getSingleDriverReports(Context context, long startTime, long endTime, int timeUnit, int resultType, String driverId, ResponseCallback<SingleDriverReportsListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("timeUnit", String.valueOf(timeUnit));
        params.put("resultType", String.valueOf(resultType));
        params.put("driverId", driverId);
        return request(context, buildMethodUrl(DRIVER_REPORTS_METHOD, context), params, SingleDriverReportsListResponse.class, callback, true);
    }

    /**
     * Totals of one driver for the period.
     */
    public static RequestHandle getSingleDriverSummary(Context context, long startTime, long endTime, String driverId, ResponseCallback<SingleDriverSummaryResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("driverId", driverId);
        return request(context, buildMethodUrl(DRIVER_SUMMARY_METHOD, context), params, SingleDriverSummaryResponse.class, callback, true);
    }

    /**
     * Average oil consumption of one truck per day or month (dateType) of the period.
     */
    public static RequestHandle fetchAvgOilList(Context context, String truckId, long startTime, long endTime, int dateType, ResponseCallback<SingleTruckAvgOilDetailListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("dateType", String.valueOf(dateType));
        return request(context, buildMethodUrl(TRUCK_AVG_OIL_LIST_METHOD, context), params, SingleTruckAvgOilDetailListResponse.class, callback, true);
    }

    /**
     * Figures of one truck per day or month (dateType) of the period.
     */
    public static RequestHandle fetchReportList(Context context, String truckId, long startTime, long endTime, int reportType, int dateType, ResponseCallback<SingleTruckReportsListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("reportType", String.valueOf(reportType));
        params.put("dateType", String.valueOf(dateType));
        return request(context, buildMethodUrl(TRUCK_REPORTS_METHOD, context), params, SingleTruckReportsListResponse.class, callback, true);
    }

    /**
     * Total oil consumption of one truck per day or month (dateType) of the period.
     */
    public static RequestHandle fetchTotalOilList(Context context, String truckId, long startTime, long endTime, int dateType, ResponseCallback<SingleTruckTotalOilDetailListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("dateType", String.valueOf(dateType));
        return request(context, buildMethodUrl(TRUCK_TOTAL_OIL_LIST_METHOD, context), params, SingleTruckTotalOilDetailListResponse.class, callback, true);
    }

    /**
     * Mileage totals of one truck for the period.
     */
    public static RequestHandle getMileageSummary(Context context, String truckId, long startTime, long endTime, ResponseCallback<SingleTruckSummaryResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        return request(context, buildMethodUrl(TRUCK_SUMMARY_METHOD, context), params, SingleTruckSummaryResponse.class, callback, true);
    }

    /**
     * Total oil consumption of one truck for the period.
     */
    public static RequestHandle getTotalOilSummary(Context context, String truckId, long startTime, long endTime, ResponseCallback<SingleTruckTotalOilSummaryResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        return request(context, buildMethodUrl(TRUCK_TOTAL_OIL_METHOD, context), params, SingleTruckTotalOilSummaryResponse.class, callback, true);
    }

    /**
     * Average oil consumption of one truck for the period.
     */
    public static RequestHandle getAvgOilSummary(Context context, String truckId, long startTime, long endTime, ResponseCallback<SingleTruckAvgOilSummaryResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        return request(context, buildMethodUrl(TRUCK_AVG_OIL_METHOD, context), params, SingleTruckAvgOilSummaryResponse.class, callback, true);
    }

    /**
     * Mileage of the fleet per month of the year of the period.
     */
    public static RequestHandle getYearMileage(Context context, long startTime, long endTime, ResponseCallback<TrucksYearMileageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        return request(context, buildMethodUrl(YEAR_MILEAGE_METHOD, context), params, TrucksYearMileageResponse.class, callback, true);
    }

    /**
     * Mileage of the fleet per day of the month of the period.
     */
    public static RequestHandle getMonthMileage(Context context, long startTime, long endTime, ResponseCallback<TrucksMonthMileageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        return request(context, buildMethodUrl(MONTH_MILEAGE_METHOD, context), params, TrucksMonthMileageResponse.class, callback, true);
    }

    /**
     * Total mileage of the fleet for the period.
     */
    public static RequestHandle getTotalMileage(Context context, long startTime, long endTime, ResponseCallback<TrucksTotalMileageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        return request(context, buildMethodUrl(TOTAL_MILEAGE_METHOD, context), params, TrucksTotalMileageResponse.class, callback, true);
    }

    /**
     * Average oil consumption of the fleet for the period.
     */
    public static RequestHandle getAvgOilConsumption(Context context, long startTime, long endTime, ResponseCallback<AvgOilConsumptionResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        return request(context, buildMethodUrl(AVG_OIL_METHOD, context), params, AvgOilConsumptionResponse.class, callback, true);
    }

    /**
     * Total oil consumption of the fleet for the period.
     */
    public static RequestHandle getTotalOilConsumption(Context context, long startTime, long endTime, ResponseCallback<TotalOilConsumptionResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        return request(context, buildMethodUrl(TOTAL_OIL_METHOD, context), params, TotalOilConsumptionResponse.class, callback, true);
    }

    /**
     * Mileage of the fleet per day or month (reportType) of the period.
     */
    public static RequestHandle getMileageList(Context context, long startTime, long endTime, int statType, int reportType, ResponseCallback<SingleTruckReportsListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("statType", String.valueOf(statType));
        params.put("reportType", String.valueOf(reportType));
        return request(context, buildMethodUrl(MILEAGE_LIST_METHOD, context), params, SingleTruckReportsListResponse.class, callback, true);
    }

    /**
     * Average oil consumption of the fleet per day or month (reportType) of the period.
     */
    public static RequestHandle getOilList(Context context, long startTime, long endTime, int reportType, ResponseCallback<SingleTruckReportsListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("reportType", String.valueOf(reportType));
        return request(context, buildMethodUrl(OIL_LIST_METHOD, context), params, SingleTruckReportsListResponse.class, callback, true);
    }

    /**
     * Total oil consumption of the fleet per day or month (reportType) of the period.
     */
    public static RequestHandle getTotalOilList(Context context, long startTime, long endTime, int reportType, ResponseCallback<SingleTruckReportsListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("reportType", String.valueOf(reportType));
        return request(context, buildMethodUrl(TOTAL_OIL_LIST_METHOD, context), params, SingleTruckReportsListResponse.class, callback, true);
    }

    /**
     * One page of the trucks ranked by mileage for the period.
     */
    public static RequestHandle getMileageRanking(Context context, int pageSize, int pageNo, long startTime, long endTime, int statType, ResponseCallback<TruckRankingResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("statType", String.valueOf(statType));
        return request(context, buildMethodUrl(MILEAGE_RANKING_METHOD, context), params, TruckRankingResponse.class, callback, true);
    }

    /**
     * One page of the trucks ranked by average oil consumption for the period.
     */
    public static RequestHandle getOilRanking(Context context, int pageSize, int pageNo, long startTime, long endTime, ResponseCallback<TruckRankingResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        return request(context, buildMethodUrl(OIL_RANKING_METHOD, context), params, TruckRankingResponse.class, callback, true);
    }

    /**
     * One page of the trucks ranked by total oil consumption for the period.
     */
    public static RequestHandle getTotalOilRanking(Context context, int pageSize, int pageNo, long startTime, long endTime, ResponseCallback<TruckRankingResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        return request(context, buildMethodUrl(TOTAL_OIL_RANKING_METHOD, context), params, TruckRankingResponse.class, callback, true);
    }
}
