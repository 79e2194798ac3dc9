/*
 * Builds and sends the report screens' server requests: trip, sign-in, mileage, fuel-consumption,
 * stop, ECU-expiry and briefing data. Each public static method fills a new String-to-String map
 * and chooses a URL. The URL comes either from buildMethodUrl with a dotted method name or from
 * BaseApi.buildApiUrl with a slash path. The method hands the URL, the map, the expected response
 * class and the caller's callback to request, and returns that call's RequestHandle. The class
 * holds only static constants, so calls share no state and may run in any order. Time windows go
 * out either converted by DateTimeUtils.toSecondsString or as raw longs via String.valueOf,
 * depending on the method.
 */
package com.bratavik.android.truck.manager.module.report.api;

import android.content.Context;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.module.report.entity.SingleTruckWorkResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseApi so that request, buildMethodUrl and ResponseCallback can be used unqualified;
 * every method is static and owns the map it builds, so nothing leaks from one request to the
 * next.
 */
public class ReportApi extends BaseApi {

    /**
     * Every dotted method name below is built by concatenating onto this prefix at class load, for
     * example "truck.report." plus "driverTotal" gives "truck.report.driverTotal"; only
     * SPEED_IMAGES_API uses a different prefix. These constants have package access, so other
     * classes in this package can reuse them.
     */
    static final String REPORT_API_PREFIX = "truck.report.";

    /**
     * 司机数据概要对应的Api方法名
     */
    static final String DRIVER_TOTAL_API = REPORT_API_PREFIX + "driverTotal";

    /**
     * 单辆车数据概要对应的Api方法名
     */
    static final String VEHICLE_TOTAL_API = REPORT_API_PREFIX + "vehicleTotal";

    /**
     * 车队数据概要对应的Api方法名
     */
    static final String ORG_TOTAL_API = REPORT_API_PREFIX + "orgTotal";

    /**
     * 司机详细数据对应的Api方法名
     */
    static final String DRIVER_TOTAL_DETAIL_API = REPORT_API_PREFIX + "driverTotalDetail";

    /**
     * 单辆车的详细数据对应的Api方法名
     */
    static final String VEHICLE_TOTAL_DETAIL_API = REPORT_API_PREFIX + "vehicleTotalDetail";

    /**
     * 司机排名对应的Api方法名
     */
    static final String DRIVER_RANKING_API = REPORT_API_PREFIX + "driverRanking";

    /**
     * 车辆排名对应的Api方法名
     */
    static final String VEHICLE_RANKING_API = REPORT_API_PREFIX + "vehicleRanking";

    /**
     * 未签到的行程信息对应的Api方法名
     */
    static final String UNSIGNED_TRIPS_API = REPORT_API_PREFIX + "unsignedTrips";

    /**
     * 未签到司机统计对应的Api方法名
     */
    static final String UNKNOWN_DRIVER_TOTAL_API = REPORT_API_PREFIX + "unknownDriverTotal";

    /**
     * 添加未签到的行程信息对应的Api方法名
     */
    static final String ADD_UNSIGNED_TRIP_API = REPORT_API_PREFIX + "addUnsignedTrip";

    /**
     * 车辆未签到的行程信息对应的Api
     */
    static final String UNSIGNED_TRUCKS_API = REPORT_API_PREFIX + "unsignedTrucks";

    /**
     * 司机签到列表对应的Api方法名
     */
    static final String LIST_DRIVER_SIGN_API = REPORT_API_PREFIX + "listDriverSign";

    /**
     * Method name used by listVehicleDriverSign, the paged per-truck list of driver sign records.
     */
    static final String LIST_VEHICLE_DRIVER_SIGN_API = REPORT_API_PREFIX + "listVehicleDriverSign";

    /**
     * 司机签到的轨迹列表对应的API方法名
     */
    static final String LIST_VEHICLE_DRIVER_SIGN_FOR_TRACK_API = REPORT_API_PREFIX + "listVehicleDriverSignForTrack";

    static final String DRIVER_EVENT_DETAIL_API = REPORT_API_PREFIX + "driverEventDetail";

    static final String TRUCK_EVENT_DETAIL_API = REPORT_API_PREFIX + "truckEventDetail";

    /**
     * Method name for getVehicleMileageInYear, which sends only the converted startDate/endDate
     * window.
     */
    static final String VEHICLE_MILEAGE_IN_YEAR_API = REPORT_API_PREFIX + "vehicleMileageInYear";

    /**
     * Method name for getVehicleMileageInMonth, which sends the same two keys as the yearly
     * variant.
     */
    static final String VEHICLE_MILEAGE_IN_MONTH_API = REPORT_API_PREFIX + "vehicleMileageInMonth";

    static final String TOTAL_MILEAGE_IN_WEEK_API = REPORT_API_PREFIX + "totalMileageInWeek";

    /**
     * Method name for getVehicleTotalDetailInAll, the multi-truck detail query that carries no
     * truck id.
     */
    static final String VEHICLE_TOTAL_DETAIL_IN_ALL_API = REPORT_API_PREFIX + "vehicleTotalDetailInAll";

    /**
     * Used by getVehicleOilConsumptionTotal together with a truck id and the converted window.
     */
    static final String VEHICLE_OIL_CONSUMPTION_TOTAL_API = REPORT_API_PREFIX + "vehicleOilConsumptionTotal";

    /**
     * Used by getVehicleOilConsumptionDetail, which adds periodType to the total's parameters.
     */
    static final String VEHICLE_OIL_CONSUMPTION_DETAIL_API = REPORT_API_PREFIX + "vehicleOilConsumptionDetail";

    /**
     * Used by getMotorcadeOilConsumptionRanking, a paged query whose reply type is shared with the
     * vehicle ranking.
     */
    static final String MOTORCADE_OIL_CONSUMPTION_RANKING_API = REPORT_API_PREFIX + "motorcadeOilConsumptionRanking";

    /**
     * A parameter key rather than a method name, placed among the method names;
     * getOrgcodeTruckRank sends its 1 or 0 sort flag under it.
     */
    static final String AVG_OIL_CONSUMPTION_ORDER_KEY = "avgOilConsumptionOrder";

    /**
     * Used by getMotorcadeOilConsumptionTotal, which sends only the converted window.
     */
    static final String MOTORCADE_OIL_CONSUMPTION_TOTAL_API = REPORT_API_PREFIX + "motorcadeOilConsumptionTotal";

    /**
     * Used by getMotorcadeOilConsumptionDetail, which sends the window plus periodType.
     */
    static final String MOTORCADE_OIL_CONSUMPTION_DETAIL_API = REPORT_API_PREFIX + "motorcadeOilConsumptionDetail";

    /**
     * This and the four Avg names after it belong to methods that also attach a "version"
     * parameter from BaseApplication.getVersionName().
     */
    static final String VEHICLE_AVG_OIL_CONSUMPTION_TOTAL_API = REPORT_API_PREFIX + "vehicleAvgOilConsumptionTotal";

    static final String VEHICLE_AVG_OIL_CONSUMPTION_DETAIL_API = REPORT_API_PREFIX + "vehicleAvgOilConsumptionDetail";

    static final String MOTORCADE_AVG_OIL_CONSUMPTION_RANKING_API = REPORT_API_PREFIX + "motorcadeAvgOilConsumptionRanking";

    static final String MOTORCADE_AVG_OIL_CONSUMPTION_TOTAL_API = REPORT_API_PREFIX + "motorcadeAvgOilConsumptionTotal";

    static final String MOTORCADE_AVG_OIL_CONSUMPTION_DETAIL_API = REPORT_API_PREFIX + "motorcadeAvgOilConsumptionDetail";

    /**
     * Used by addUnsignedTripNew, the only method here whose reply is parsed as SimpleResponse.
     */
    static final String ADD_UNSIGNED_TRIP_NEW_API = REPORT_API_PREFIX + "addUnsignedTripNew";

    /**
     * Private and outside REPORT_API_PREFIX, so its full method name is "truck.truck.speedImages";
     * it is passed through buildMethodUrl like the report names.
     */
    private static final String SPEED_IMAGES_API = "truck.truck.speedImages";

    /**
     * The count and list variants share the same type codes; the list adds a page number.
     */
    static final String CAN_OR_EXPIRE_TRUCK_NUM_API = REPORT_API_PREFIX + "getCanOrExpireTruckNum";
    static final String CAN_OR_EXPIRE_TRUCK_LIST_API = REPORT_API_PREFIX + "getCanOrExpireTruckList";

    /**
     * getOrgcodeList sends type and a startDate value; getOrgcodeMonthlySummary sends no
     * parameters at all.
     */
    static final String ORGCODE_LIST_API = REPORT_API_PREFIX + "getOrgcodeList";
    static final String ORGCODE_MONTHLY_SUMMARY_API = REPORT_API_PREFIX + "getOrgcodeMonthlySummary";

    /**
     * Used by getTruckSummary, whose month argument is sent unconverted.
     */
    static final String TRUCK_SUMMARY_API = REPORT_API_PREFIX + "getTruckSummary";

    /**
     * Used by getOrgcodeTruckRank, the only method that sends the avgOilConsumptionOrder key.
     */
    static final String ORGCODE_TRUCK_RANK_API = REPORT_API_PREFIX + "getOrgcodeTruckRank";

    /**
     * Stop list and total stop time of one truck (stop detail page).
     */
    static final String PARK_DETAILS_API = REPORT_API_PREFIX + "parkDetails";
    /**
     * Total counterpart of PARK_DETAILS_API; both are sent with the same filter map built by
     * buildParkParams.
     */
    static final String PARK_TOTAL_API = REPORT_API_PREFIX + "parkTotal";

    /**
     * Parameter keys shared by several methods. Most time windows are sent under the literal keys
     * "startDate" and "endDate" rather than the startTime/endTime keys below. The
     * startTime/endTime keys are used only by the briefing, security-event, park and
     * addUnsignedTripNew requests.
     */
    static final String DRIVER_NUMBER_KEY = "driverNumber";

    static final String TRUCK_ID_KEY = "truckId";

    /**
     * addUnsignedTripNew sends its truckId argument under this key; no other method uses it.
     */
    static final String IMEI_KEY = "imei";

    /**
     * Used with END_TIME_KEY by the briefing and park requests; addUnsignedTripNew uses it alone
     * for a single start value.
     */
    static final String START_TIME_KEY = "startTime";

    static final String END_TIME_KEY = "endTime";

    /**
     * Carries different meanings per method: a vehicle-info code in getCanOrExpireTruckList, a
     * fleet scope in getOrgcodeList and getOrgcodeTruckRank, and the orgcode argument in
     * getTruckSummary.
     */
    static final String TYPE_KEY = "type";

    /**
     * Always sent as a decimal string; getCanOrExpireTruckList sends it without a matching
     * PAGE_SIZE_KEY.
     */
    static final String PAGE_NUMBER_KEY = "pageNumber";

    static final String PAGE_SIZE_KEY = "pageSize";

    /**
     * Sent by the detail methods; their docs give 1 for working hours and 2 for the whole day.
     */
    static final String PERIOD_TYPE_KEY = "periodType";

    /**
     * Whenever a method takes resultType it always puts it in the map, so the server-side default
     * for a missing value never applies to these calls.
     */
    static final String RESULT_TYPE_KEY = "resultType";

    static final String TRIP_ID_KEY = "tripId";

    /**
     * Only getSummaryInYear uses this key, and only for a positive year.
     */
    static final String YEAR_KEY = "year";

    /**
     * Only addUnsignedTripNew sends this key; its value is passed through as given.
     */
    static final String ORGCODE_KEY = "orgcode";

    /**
     * Sent by every briefing and info request except getVehicleSecurityEvent and
     * requestTruckEventReport, which take no scope.
     */
    static final String SCOPE_KEY = "scope";

    /**
     * Method name for the deprecated getUncheckedDriverList.
     */
    static final String UNCHECKED_DRIVER_LIST_API = REPORT_API_PREFIX + "uncheckedDriverList";

    /**
     * The paths from here on are relative paths resolved by BaseApi.buildApiUrl, a different URL
     * scheme from the dotted method names resolved by buildMethodUrl. They are private, so only
     * this class sends to them.
     */
    private static final String ANNOUNCE_PATH = "report/report/announce";

    private static final String SUMMARY_IN_YEAR_PATH = "report/report/summaryInYear";

    private static final String VEHICLE_BRIEFING_PATH = "report/report/vehicleBriefing";

    private static final String MILEAGE_BRIEFING_PATH = "report/report/mileageBriefing";

    private static final String ENERGY_BRIEFING_PATH = "report/report/energyBriefing";

    private static final String SECURITY_BRIEFING_PATH = "report/report/securityBriefing";

    private static final String INDUSTRY_BRIEFING_PATH = "report/report/industryBriefing";

    private static final String VEHICLE_MILEAGE_INFO_PATH = "report/report/vehicleMileageInfo";

    private static final String VEHICLE_AMBLE_MILEAGE_INFO_PATH = "report/report/vehicleAmbleMileageInfo";

    private static final String VEHICLE_ENERGY_INFO_PATH = "report/report/vehicleEnergyInfo";

    private static final String VEHICLE_ECONOMY_ROTATION_PATH = "report/report/vehicleEconomyRotation";

    /**
     * Shared by getVehicleSecurityEvent and requestTruckEventReport; both send the same two keys
     * to this path.
     */
    private static final String VEHICLE_SECURITY_EVENT_PATH = "report/report/vehicleSecurityEvent";

    /**
     * 获取车辆超速及图片信息
     *
     * @param context
     * @param callback
     * @return
     */
    public static RequestHandle getSpeedImages(Context context, String truckId, long startDate, long endDate, ResponseCallback<SingleTruckWorkResponse> callback) {
        // Sends the truck id and a startDate/endDate window. Both bounds pass through
        // DateTimeUtils.toSecondsString, the same conversion the report methods below use. A null
        // truckId is accepted by HashMap as a value.
        Map<String, String> params = new HashMap<>();
        params.put(TRUCK_ID_KEY, truckId);
        params.put("startDate", DateTimeUtils.toSecondsString(startDate));
        params.put("endDate", DateTimeUtils.toSecondsString(endDate));
        // The only request built from SPEED_IMAGES_API; its reply is parsed as
        // SingleTruckWorkResponse.
        return request(context, buildMethodUrl(SPEED_IMAGES_API, context), params, SingleTruckWorkResponse.class, callback, true);
    }

    public static RequestHandle getAnnouncement(Context context, ResponseCallback<AnnounceResponse> callback) {
        // Sends an empty map rather than null, unlike getCanOrExpireTruckNum and
        // getOrgcodeMonthlySummary, which pass null. The URL is built from the announce path by
        // BaseApi.buildApiUrl.
        HashMap<String, String> params = new HashMap<>();
        return request(context, BaseApi.buildApiUrl(context, ANNOUNCE_PATH), params, AnnounceResponse.class, callback, true);
    }

    /**
     * 获取年度报告数据
     *
     * @param context
     * @param year
     * @param callback
     * @return
     */
    public static RequestHandle getSummaryInYear(Context context, long year, ResponseCallback<ReportFormSummaryResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // A year of zero or below leaves the map empty, so the request goes out with no year key
        // at all. Any positive value is sent as its decimal string.
        if (year > 0) {
            params.put(YEAR_KEY, String.valueOf(year));
        }
        return request(context, BaseApi.buildApiUrl(context, SUMMARY_IN_YEAR_PATH), params, ReportFormSummaryResponse.class, callback, true);
    }

    /**
     * 获取ECU和尾期。
     *
     * @param context
     * @param type    车辆信息类型。类型（1=当前没有接入ECU;2=将要过保修期;3=已经过保修期;4=排放服务即将到期(ecu过保前3个月,一次提醒);5=排放服务已经到期）
     * @param page    页码
     * @param callback
     * @return
     */
    public static RequestHandle getCanOrExpireTruckList(Context context, int type, int page, ResponseCallback<EcuTruckDetailPageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // The type code, 1 to 5 per the doc above, is sent as a decimal string without range
        // checks, so an out-of-range code reaches the server unchanged.
        params.put(TYPE_KEY, String.valueOf(type));
        // Only a page number is sent; unlike the ranking and sign-list methods, no pageSize key is
        // added here.
        params.put(PAGE_NUMBER_KEY, String.valueOf(page));
        return request(context, buildMethodUrl(CAN_OR_EXPIRE_TRUCK_LIST_API, context), params, EcuTruckDetailPageResponse.class, callback, true);
    }

    /**
     * 获取ECU和尾期。
     *
     * @param context
     * @param callback
     * @return
     */
    public static RequestHandle getCanOrExpireTruckNum(Context context, ResponseCallback<CanOrExpireTruckNumResponse> callback) {
        // Takes no filters and passes null where the other methods pass a map; the reply carries
        // the counts that pair with getCanOrExpireTruckList.
        return request(context, buildMethodUrl(CAN_OR_EXPIRE_TRUCK_NUM_API, context), null, CanOrExpireTruckNumResponse.class, callback, true);
    }

    /**
     * 获取单辆车油耗汇总
     *
     * @param context
     * @param truckID    车辆ID
     * @param orgcode    类型
     * @param startMonth 开始月份
     * @param callback
     * @return
     */
    public static RequestHandle getTruckSummary(Context context, String truckID, int orgcode, long startMonth, ResponseCallback<SingleTruckOilSummaryResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // The id goes under truckId unchanged, so a null id is stored as a null map value.
        params.put(TRUCK_ID_KEY, truckID);
        // The orgcode argument is sent under the type key, not ORGCODE_KEY, as its decimal string.
        params.put(TYPE_KEY, String.valueOf(orgcode));
        // startMonth is sent with String.valueOf rather than DateTimeUtils.toSecondsString, so the
        // number reaches the server exactly as the caller passed it.
        params.put("startDate", String.valueOf(startMonth));
        return request(context, buildMethodUrl(TRUCK_SUMMARY_API, context), params, SingleTruckOilSummaryResponse.class, callback, true);
    }

    /**
     * 获取车队信息列表
     *
     * @param context
     * @param type    1=直属车队和所有子孙车队 2=所有子孙车队
     * @param orgcode 开始日期
     * @param callback
     * @return
     */
    public static RequestHandle getOrgcodeList(Context context, int type, long orgcode, ResponseCallback<OrgcodeListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Type 1 or 2 per the doc selects the fleet scope and is sent as a decimal string.
        params.put(TYPE_KEY, String.valueOf(type));
        // The orgcode argument is sent under the literal "startDate" key as its plain decimal
        // string, with no time conversion.
        params.put("startDate", String.valueOf(orgcode));
        return request(context, buildMethodUrl(ORGCODE_LIST_API, context), params, OrgcodeListResponse.class, callback, true);
    }

    /**
     * 获取车队油耗月汇总
     *
     * @param context
     * @param callback
     * @return
     */
    public static RequestHandle getOrgcodeMonthlySummary(Context context, ResponseCallback<OrgcodeMonthlySummaryResponse> callback) {
        // Sends no parameters, passing null for the map; the URL comes from the monthly-summary
        // method name.
        return request(context, buildMethodUrl(ORGCODE_MONTHLY_SUMMARY_API, context), null, OrgcodeMonthlySummaryResponse.class, callback, true);
    }

    /**
     * 获取车队车辆油耗排名
     *
     * @param context
     * @param type          1=直属车队和所有子孙车队 2=所有子孙车队
     * @param startDate     开始日期(yyyyMM格式)
     * @param order         1=从大到小 0=从小到大
     * @param pageNum       页码
     * @param pageSize      每页数量
     * @param callback
     * @return
     */
    public static RequestHandle getOrgcodeTruckRank(Context context, int type, long startDate, int order, int pageNum, int pageSize,
                                                    ResponseCallback<FleetOilRankResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // The same 1/2 fleet-scope codes as getOrgcodeList go under the type key.
        params.put(TYPE_KEY, String.valueOf(type));
        // startDate is sent raw via String.valueOf, in the yyyyMM form named in the doc, not
        // converted to seconds.
        params.put("startDate", String.valueOf(startDate));
        // order 1 asks for largest first and 0 for smallest first, per the doc; the value is not
        // range-checked.
        params.put(AVG_OIL_CONSUMPTION_ORDER_KEY, String.valueOf(order));
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNum));
        // Page number and page size are both sent, so the caller controls paging completely.
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        return request(context, buildMethodUrl(ORGCODE_TRUCK_RANK_API, context), params, FleetOilRankResponse.class, callback, true);
    }

    public static RequestHandle getVehicleBriefing(Context context, int scope, long startTime, long endTime, ResponseCallback<VehicleBriefingResponse> callback) {
        // This and the next seven briefing and info methods share one shape. Each sends scope plus
        // the startTime and endTime keys as raw longs via String.valueOf, and builds the URL with
        // BaseApi.buildApiUrl. They differ only in path and response class.
        Map<String, String> params = new HashMap<>();
        params.put(SCOPE_KEY, String.valueOf(scope));
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        // Parsed as VehicleBriefingResponse; any unit conversion of the times is left to the
        // caller, since nothing here converts them.
        return request(context, BaseApi.buildApiUrl(context, VEHICLE_BRIEFING_PATH), params, VehicleBriefingResponse.class, callback, true);
    }

    public static RequestHandle getMileageBriefing(Context context, int scope, long startTime, long endTime, ResponseCallback<MileageBriefingResponse> callback) {
        // Same three raw parameters as getVehicleBriefing; only the path and the
        // MileageBriefingResponse reply type differ.
        Map<String, String> params = new HashMap<>();
        params.put(SCOPE_KEY, String.valueOf(scope));
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        return request(context, BaseApi.buildApiUrl(context, MILEAGE_BRIEFING_PATH), params, MileageBriefingResponse.class, callback, true);
    }

    public static RequestHandle getEnergyBriefing(Context context, int scope, long startTime, long endTime, ResponseCallback<EnergyBriefingResponse> callback) {
        // Same three raw parameters; the energy briefing path and EnergyBriefingResponse are what
        // set it apart.
        Map<String, String> params = new HashMap<>();
        params.put(SCOPE_KEY, String.valueOf(scope));
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        return request(context, BaseApi.buildApiUrl(context, ENERGY_BRIEFING_PATH), params, EnergyBriefingResponse.class, callback, true);
    }

    public static RequestHandle getSecurityBriefing(Context context, int scope, long startTime, long endTime, ResponseCallback<SecurityBriefingResponse> callback) {
        // Same scope and raw window as the other briefings, sent to the security briefing path.
        Map<String, String> params = new HashMap<>();
        params.put(SCOPE_KEY, String.valueOf(scope));
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        return request(context, BaseApi.buildApiUrl(context, SECURITY_BRIEFING_PATH), params, SecurityBriefingResponse.class, callback, true);
    }

    public static RequestHandle getIndustryBriefing(Context context, int scope, long startTime, long endTime, ResponseCallback<IndustryBriefingResponse> callback) {
        // Same scope and raw window, sent to the industry briefing path and parsed as
        // IndustryBriefingResponse.
        Map<String, String> params = new HashMap<>();
        params.put(SCOPE_KEY, String.valueOf(scope));
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        return request(context, BaseApi.buildApiUrl(context, INDUSTRY_BRIEFING_PATH), params, IndustryBriefingResponse.class, callback, true);
    }

    public static RequestHandle getVehicleMileageInfo(Context context, int scope, long startTime, long endTime, ResponseCallback<VehicleMileageInfoResponse> callback) {
        // Per-vehicle mileage info uses the same scope and raw startTime/endTime parameters as the
        // briefings.
        Map<String, String> params = new HashMap<>();
        params.put(SCOPE_KEY, String.valueOf(scope));
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        return request(context, BaseApi.buildApiUrl(context, VEHICLE_MILEAGE_INFO_PATH), params, VehicleMileageInfoResponse.class, callback, true);
    }

    public static RequestHandle getVehicleAmbleMileageInfo(Context context, int scope, long startTime, long endTime, ResponseCallback<VehicleAmbleMileageInfoResponse> callback) {
        // Same parameter set as getVehicleMileageInfo, sent to the amble mileage path instead.
        Map<String, String> params = new HashMap<>();
        params.put(SCOPE_KEY, String.valueOf(scope));
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        return request(context, BaseApi.buildApiUrl(context, VEHICLE_AMBLE_MILEAGE_INFO_PATH), params, VehicleAmbleMileageInfoResponse.class, callback, true);
    }

    public static RequestHandle getVehicleEnergyInfo(Context context, int scope, long startTime, long endTime, ResponseCallback<VehicleEnergyInfoResponse> callback) {
        // Same parameter set, sent to the vehicle energy info path.
        Map<String, String> params = new HashMap<>();
        params.put(SCOPE_KEY, String.valueOf(scope));
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        return request(context, BaseApi.buildApiUrl(context, VEHICLE_ENERGY_INFO_PATH), params, VehicleEnergyInfoResponse.class, callback, true);
    }

    public static RequestHandle getVehicleEconomyRotation(Context context, int scope, long startTime, long endTime,  ResponseCallback<VehicleEconomyRotationListResponse> callback) {
        // Same parameter set; the reply is parsed as a list response,
        // VehicleEconomyRotationListResponse.
        Map<String, String> params = new HashMap<>();
        params.put(SCOPE_KEY, String.valueOf(scope));
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        return request(context, BaseApi.buildApiUrl(context, VEHICLE_ECONOMY_ROTATION_PATH), params, VehicleEconomyRotationListResponse.class, callback, true);
    }

    public static RequestHandle getVehicleSecurityEvent(Context context, long startTime, long endTime, ResponseCallback<VehicleSecurityEventResponse> callback) {
        // Unlike the briefing methods it takes no scope, so only the raw startTime and endTime go
        // out.
        Map<String, String> params = new HashMap<>();
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        return request(context, BaseApi.buildApiUrl(context, VEHICLE_SECURITY_EVENT_PATH), params, VehicleSecurityEventResponse.class, callback, true);
    }

    /**
     * 获取安全事件报表; the same safety-event counts as getVehicleSecurityEvent, read by the truck
     * event report screen.
     */
    public static RequestHandle requestTruckEventReport(Context context, long startTime, long endTime, ResponseCallback<VehicleTruckEventResponse> callback) {
        // Builds the same two raw keys and uses the same path as getVehicleSecurityEvent. Only the
        // response class differs, so a change to that endpoint's reply affects both parsers.
        Map<String, String> params = new HashMap<>();
        params.put(START_TIME_KEY, String.valueOf(startTime));
        params.put(END_TIME_KEY, String.valueOf(endTime));
        return request(context, BaseApi.buildApiUrl(context, VEHICLE_SECURITY_EVENT_PATH), params, VehicleTruckEventResponse.class, callback, true);
    }

    /**
     * 获取车辆停车明细
     *
     * @param startTime 开始时间(毫秒)
     * @param endTime   结束时间(毫秒)
     * @param parkTime  最短停车时长(分钟), 0 为全部
     * @param filterType 停车时长过滤方式
     */
    public static RequestHandle requestParkDetails(Context context, long startTime, long endTime, String truckId, int parkTime,
                                                   int filterType, int pageNumber, int pageSize, ResponseCallback<ParkDetailResponse> callback) {
        // Starts from the shared stop filters, then adds paging. The page keys never collide with
        // the keys buildParkParams sets, so no filter value is overwritten. Per the doc, a
        // parkTime of 0 means all stops.
        Map<String, String> params = buildParkParams(startTime, endTime, truckId, parkTime, filterType);
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        // Sent to the parkDetails method name and parsed as ParkDetailResponse.
        return request(context, buildMethodUrl(PARK_DETAILS_API, context), params, ParkDetailResponse.class, callback, true);
    }

    /**
     * 获取车辆停车时长汇总, with the same filters as requestParkDetails.
     */
    public static RequestHandle requestParkTotal(Context context, long startTime, long endTime, String truckId, int parkTime,
                                                 int filterType, ResponseCallback<ParkTotalResponse> callback) {
        // Uses the identical filter map without paging, so the total matches the list only when
        // both are called with the same arguments.
        Map<String, String> params = buildParkParams(startTime, endTime, truckId, parkTime, filterType);
        return request(context, buildMethodUrl(PARK_TOTAL_API, context), params, ParkTotalResponse.class, callback, true);
    }

    private static Map<String, String> buildParkParams(long startTime, long endTime, String truckId, int parkTime, int filterType) {
        // Returns a new map on each call so callers can add their own keys. The truck id is stored
        // as given, and both times go through DateTimeUtils.toSecondsString.
        Map<String, String> params = new HashMap<>();
        params.put(TRUCK_ID_KEY, truckId);
        params.put(START_TIME_KEY, DateTimeUtils.toSecondsString(startTime));
        params.put(END_TIME_KEY, DateTimeUtils.toSecondsString(endTime));
        // parkTime and filterType go under literal keys as decimal strings, with no range check on
        // either value.
        params.put("parkTime", String.valueOf(parkTime));
        params.put("filterType", String.valueOf(filterType));
        return params;
    }

    /**
     * 获取司机数据概要
     *
     * @param context      {@link android.content.Context}
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param driverNumber 司机工号
     * @param callback     {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getDriverTotal(Context context, long startTime, long endTime, String driverNumber, ResponseCallback<DriverReportsSummaryResponse> callback) {
        // The driver window uses the literal startDate/endDate keys with
        // DateTimeUtils.toSecondsString, the pattern most of the remaining methods follow.
        Map<String, String> params = new HashMap<>();
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        // The driver number is sent unchanged, so a null number is stored as a null value in the
        // map.
        params.put(DRIVER_NUMBER_KEY, driverNumber);
        return request(context, buildMethodUrl(DRIVER_TOTAL_API, context), params, DriverReportsSummaryResponse.class, callback, true);
    }

    /**
     * 获取单辆车的行驶记录概要信息
     *
     * @param context   {@link android.content.Context}
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param truckId   车辆id
     * @param callback  {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getVehicleTotal(Context context, String truckId, long startTime, long endTime, ResponseCallback<TruckReportsSummaryResponse> callback) {
        // Per-truck summary: truck id plus the converted window, parsed as
        // TruckReportsSummaryResponse.
        Map<String, String> params = new HashMap<>();
        params.put(TRUCK_ID_KEY, truckId);
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        return request(context, buildMethodUrl(VEHICLE_TOTAL_API, context), params, TruckReportsSummaryResponse.class, callback, true);
    }

    /**
     * 司机数据统计详情，按天
     *
     * @param context    {@link android.content.Context}
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param periodType 时间段类型：1= 上班时段；2= 全天
     * @param resultType 结果类型：1= 司机详情；2= 品控详情；不传时候，默认是司机详情
     * @param driverId   司机工号
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getDriverTotalDetail(Context context, long startTime, long endTime, int periodType, int resultType, String driverId, ResponseCallback<SingleDriverReportsListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Daily driver detail sends the converted window first; map order carries no meaning
        // because HashMap keeps none.
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        // periodType and resultType are always both present, so even the documented default driver
        // result is sent explicitly.
        params.put(PERIOD_TYPE_KEY, String.valueOf(periodType));
        params.put(RESULT_TYPE_KEY, String.valueOf(resultType));
        // The driverId argument travels under the driverNumber key, the same key getDriverTotal
        // uses.
        params.put(DRIVER_NUMBER_KEY, driverId);
        return request(context, buildMethodUrl(DRIVER_TOTAL_DETAIL_API, context), params, SingleDriverReportsListResponse.class, callback, true);
    }

    /**
     * 单辆获取车的行驶记录详情
     *
     * @param context    {@link android.content.Context}
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param truckId    车辆id
     * @param resultType 结果类型：1= 司机详情；2= 品控详情；不传时候，默认是司机详情
     * @param periodType 时间段类型：1= 上班时段；2= 全天
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getVehicleTotalDetail(Context context, String truckId, long startTime, long endTime, int resultType, int periodType, ResponseCallback<SingleTruckReportsListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Same parameters as getDriverTotalDetail with a truck id in place of the driver number;
        // note that resultType precedes periodType in this method's argument list.
        params.put(TRUCK_ID_KEY, truckId);
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        // Both type codes are sent as decimal strings exactly as passed, with no check against the
        // 1/2 values in the doc.
        params.put(RESULT_TYPE_KEY, String.valueOf(resultType));
        params.put(PERIOD_TYPE_KEY, String.valueOf(periodType));
        return request(context, buildMethodUrl(VEHICLE_TOTAL_DETAIL_API, context), params, SingleTruckReportsListResponse.class, callback, true);
    }

    /**
     * 获取车队数据概要
     *
     * @param context   {@link android.content.Context}
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getOrgTotal(Context context, long startTime, long endTime, ResponseCallback<TrucksTotalMileageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Fleet summary: only the converted window is sent, with no truck or driver filter.
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        return request(context, buildMethodUrl(ORG_TOTAL_API, context), params, TrucksTotalMileageResponse.class, callback, true);
    }

    /**
     * 获取车辆排名
     *
     * @param context    {@link android.content.Context}
     * @param pageNumber 第几页
     * @param pageSize   每页多少行数据
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param resultType 结果类型：1= 司机详情；2= 品控详情；不传时候，默认是司机详情
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getVehicleRanking(Context context, int pageNumber, int pageSize, long startTime, long endTime, int resultType, ResponseCallback<TruckRankingPageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Paged ranking: pageNumber and pageSize are sent as given, with no check for zero or
        // negative values.
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        // resultType selects driver or quality-control figures per the doc and is always sent.
        params.put(RESULT_TYPE_KEY, String.valueOf(resultType));
        return request(context, buildMethodUrl(VEHICLE_RANKING_API, context), params, TruckRankingPageResponse.class, callback, true);
    }

    /**
     * 获取司机排名
     *
     * @param context    {@link android.content.Context}
     * @param pageNumber 第几页
     * @param pageSize   每页多少行数据
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param resultType 结果类型：1= 司机详情；2= 品控详情；不传时候，默认是司机详情
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getDriverRanking(Context context, int pageNumber, int pageSize, long startTime, long endTime, int resultType, ResponseCallback<DriverRankingPageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Same five keys as getVehicleRanking; only the method name and the
        // DriverRankingPageResponse reply type differ.
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put(RESULT_TYPE_KEY, String.valueOf(resultType));
        return request(context, buildMethodUrl(DRIVER_RANKING_API, context), params, DriverRankingPageResponse.class, callback, true);
    }

    /**
     * 获取司机未签到信息
     *
     * @param context    {@link android.content.Context}
     * @param pageNumber 第几页
     * @param pageSize   每页多少行数据
     * @param startDate  开始日期
     * @param endDate    结束日期
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    @Deprecated
    public static RequestHandle getUncheckedDriverList(Context context, int pageNumber, int pageSize, long startDate, long endDate, ResponseCallback<DriverNotSignListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Same paging and converted window as the rankings, but without resultType; the method is
        // marked deprecated.
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        params.put("startDate", DateTimeUtils.toSecondsString(startDate));
        params.put("endDate", DateTimeUtils.toSecondsString(endDate));
        return request(context, buildMethodUrl(UNCHECKED_DRIVER_LIST_API, context), params, DriverNotSignListResponse.class, callback, true);
    }

    /**
     * 获取未签到司机排名
     *
     * @param context    {@link android.content.Context}
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param periodType 时间段类型：1= 上班时段；2= 全天
     * @param resultType 结果类型：1= 司机详情；2= 品控详情；不传时候，默认是司机详情
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getUnknownDriverTotal(Context context, long startTime, long endTime, int periodType, int resultType, ResponseCallback<DriverRankNotSignResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Unlike the rankings this query has no paging; it sends the converted window, periodType
        // and resultType.
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put(PERIOD_TYPE_KEY, String.valueOf(periodType));
        params.put(RESULT_TYPE_KEY, String.valueOf(resultType));
        return request(context, buildMethodUrl(UNKNOWN_DRIVER_TOTAL_API, context), params, DriverRankNotSignResponse.class, callback, true);
    }

    /**
     * 获取司机签到信息
     *
     * @param context    {@link android.content.Context}
     * @param pageNumber 第几页
     * @param pageSize   每页多少行数据
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param driverId   司机工号
     * @return {@link RequestHandle}
     */
    public static RequestHandle listDriverSign(Context context, int pageNumber, int pageSize, long startTime, long endTime, String driverId, ResponseCallback<DriverSignPageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Paged driver sign list; the driverId argument goes under the driverNumber key.
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        // A null driverId is kept as a null value in the map.
        params.put(DRIVER_NUMBER_KEY, driverId);
        return request(context, buildMethodUrl(LIST_DRIVER_SIGN_API, context), params, DriverSignPageResponse.class, callback, true);
    }

    /**
     * 获取漏签到的行程信息
     *
     * @param context    {@link android.content.Context}
     * @param pageNumber 第几页
     * @param pageSize   每页多少行数据
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param truckId    车辆id
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getUnsignedTrips(Context context, int pageNumber, int pageSize, long startTime, long endTime, String truckId, ResponseCallback<TruckNotSignPageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Paged unsigned trips for one truck, filtered by the truck id placed last.
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put(TRUCK_ID_KEY, truckId);
        return request(context, buildMethodUrl(UNSIGNED_TRIPS_API, context), params, TruckNotSignPageResponse.class, callback, true);
    }

    /**
     * 获取多辆车，未漏签到的总次数信息
     *
     * @param context    {@link android.content.Context}
     * @param pageNumber 第几页
     * @param pageSize   每页多少行数据
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getUnsignedTrucks(Context context, int pageNumber, int pageSize, long startTime, long endTime, ResponseCallback<NotSignedTruckPageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Same paging and window as getUnsignedTrips but with no truck id, giving counts across
        // trucks.
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        return request(context, buildMethodUrl(UNSIGNED_TRUCKS_API, context), params, NotSignedTruckPageResponse.class, callback, true);
    }

    /**
     * 获取多辆车的司机签到记录信息
     *
     * @param context    {@link android.content.Context}
     * @param pageNumber 第几页
     * @param pageSize   每页多少行数据
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param truckId    车辆id
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle listVehicleDriverSign(Context context, int pageNumber, int pageSize, long startTime, long endTime, String truckId, ResponseCallback<TruckSignPageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Same five keys as getUnsignedTrips, sent to the listVehicleDriverSign method name
        // instead.
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put(TRUCK_ID_KEY, truckId);
        return request(context, buildMethodUrl(LIST_VEHICLE_DRIVER_SIGN_API, context), params, TruckSignPageResponse.class, callback, true);
    }

    /**
     * 获取单个车辆的所有轨迹信息
     *
     * @param context   {@link android.content.Context}
     * @param truckId   车辆id
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle listVehicleDriverSignForTrack(Context context, String truckId, long startTime, long endTime, ResponseCallback<SignedDriverPageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Sign records for the track view carry the truck id and a window but no paging.
        params.put(TRUCK_ID_KEY, truckId);
        // Unlike its sibling methods, the window is sent with String.valueOf instead of
        // DateTimeUtils.toSecondsString. Callers must therefore pass the times already in the unit
        // this endpoint reads.
        params.put("startDate", String.valueOf(startTime));
        params.put("endDate", String.valueOf(endTime));
        return request(context, buildMethodUrl(LIST_VEHICLE_DRIVER_SIGN_FOR_TRACK_API, context), params, SignedDriverPageResponse.class, callback, true);
    }

    /**
     * 获取多个车辆的详细数据
     *
     * @param context    {@link android.content.Context}
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param resultType 结果类型：1= 司机详情；2： 品控详情；不传时候，默认是司机详情
     * @param periodType 时间段类型：1= 上班时段；2= 全天
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getVehicleTotalDetailInAll(Context context, long startTime, long endTime, int resultType, int periodType, ResponseCallback<SingleTruckReportsListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Multi-truck detail: the converted window plus both type codes, with no truck id or
        // paging.
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put(RESULT_TYPE_KEY, String.valueOf(resultType));
        params.put(PERIOD_TYPE_KEY, String.valueOf(periodType));

        return request(context, buildMethodUrl(VEHICLE_TOTAL_DETAIL_IN_ALL_API, context), params, SingleTruckReportsListResponse.class, callback, true);
    }

    /**
     * 获取多辆车在月内（按天）的总里程
     *
     * @param context   {@link android.content.Context}
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getVehicleMileageInMonth(Context context, long startTime, long endTime, ResponseCallback<TrucksMonthMileageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Monthly mileage sends only the converted window; the day-by-day split comes back in
        // TrucksMonthMileageResponse.
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        return request(context, buildMethodUrl(VEHICLE_MILEAGE_IN_MONTH_API, context), params, TrucksMonthMileageResponse.class, callback, true);
    }

    /**
     * 获取多辆车在一年内的总里程及每辆车的总里程
     *
     * @param context   {@link android.content.Context}
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getVehicleMileageInYear(Context context, long startTime, long endTime, ResponseCallback<TrucksYearMileageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Same two parameters as the monthly call, sent to the yearly method name.
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        return request(context, buildMethodUrl(VEHICLE_MILEAGE_IN_YEAR_API, context), params, TrucksYearMileageResponse.class, callback, true);
    }

    /**
     * 车辆油耗统计数据概要
     *
     * @param context   {@link android.content.Context}
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getVehicleOilConsumptionTotal(Context context, String truckId, long startTime, long endTime, ResponseCallback<TruckTotalOilSummaryResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Per-truck fuel total: truck id plus converted window, with no "version" key, unlike the
        // Avg variants.
        params.put(TRUCK_ID_KEY, truckId);
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        return request(context, buildMethodUrl(VEHICLE_OIL_CONSUMPTION_TOTAL_API, context), params, TruckTotalOilSummaryResponse.class, callback, true);
    }

    /**
     * 车辆油耗统计数据详情
     *
     * @param context    {@link android.content.Context}
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param periodType 时间段类型：1 = 上班时段；2= 全天
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getVehicleOilConsumptionDetail(Context context, String truckId, long startTime, long endTime, int periodType, ResponseCallback<TruckTotalOilDetailListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Same as the total with periodType added, parsed as TruckTotalOilDetailListResponse.
        params.put(TRUCK_ID_KEY, truckId);
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put(PERIOD_TYPE_KEY, String.valueOf(periodType));
        return request(context, buildMethodUrl(VEHICLE_OIL_CONSUMPTION_DETAIL_API, context), params, TruckTotalOilDetailListResponse.class, callback, true);
    }

    /**
     * 车队油耗统计
     *
     * @param context    {@link android.content.Context}
     * @param pageNumber 第几页
     * @param pageSize   每页多少行数据
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getMotorcadeOilConsumptionRanking(Context context, int pageNumber, int pageSize, long startTime, long endTime,
                                                                  ResponseCallback<TruckRankingPageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Paged fleet fuel ranking; its reply type, TruckRankingPageResponse, is shared with
        // getVehicleRanking and the average ranking.
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        return request(context, buildMethodUrl(MOTORCADE_OIL_CONSUMPTION_RANKING_API, context), params, TruckRankingPageResponse.class, callback, true);
    }

    /**
     * 车队油耗统计数据概要:司机=车队油耗统计数据概要
     *
     * @param context   {@link android.content.Context}
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getMotorcadeOilConsumptionTotal(Context context, long startTime, long endTime, ResponseCallback<TotalOilConsumptionResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Fleet fuel total sends only the converted window.
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        return request(context, buildMethodUrl(MOTORCADE_OIL_CONSUMPTION_TOTAL_API, context), params, TotalOilConsumptionResponse.class, callback, true);
    }

    /**
     * 车队油耗统计数据详情
     *
     * @param context    {@link android.content.Context}
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param periodType 时间段类型：上班时段 1；全天 2
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getMotorcadeOilConsumptionDetail(Context context, long startTime, long endTime, int periodType,
                                                                 ResponseCallback<SingleTruckReportsListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Fleet fuel detail adds periodType and shares SingleTruckReportsListResponse with several
        // other detail calls.
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put(PERIOD_TYPE_KEY, String.valueOf(periodType));
        return request(context, buildMethodUrl(MOTORCADE_OIL_CONSUMPTION_DETAIL_API, context), params, SingleTruckReportsListResponse.class, callback, true);
    }

    /**
     * 车辆最新百公里油耗统计数据详情
     *
     * @param context   {@link android.content.Context}
     * @param truckId   车辆ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getVehicleAvgOilConsumptionTotal(Context context, String truckId, long startTime, long endTime,
                                                                 ResponseCallback<TruckAvgOilSummaryResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Per-truck average consumption: the truck id and converted window are followed by the app
        // version.
        params.put(TRUCK_ID_KEY, truckId);
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        // The app version from BaseApplication.getVersionName() is sent on every Avg request in
        // this class, and on no other request.
        params.put("version", BaseApplication.getVersionName());
        return request(context, buildMethodUrl(VEHICLE_AVG_OIL_CONSUMPTION_TOTAL_API, context), params, TruckAvgOilSummaryResponse.class, callback, true);
    }

    /**
     * 车辆百公里平均油耗详情
     *
     * @param context    {@link android.content.Context}
     * @param truckId    车辆ID
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param periodType 时间段类型：上班时段 1；全天 2
     * @param callback {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getVehicleAvgOilConsumptionDetail(Context context, String truckId, long startTime, long endTime, int periodType,
                                                                  ResponseCallback<TruckAvgOilDetailListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Same keys as getVehicleAvgOilConsumptionTotal plus periodType, including the version
        // string.
        params.put(TRUCK_ID_KEY, truckId);
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put(PERIOD_TYPE_KEY, String.valueOf(periodType));
        params.put("version", BaseApplication.getVersionName());
        return request(context, buildMethodUrl(VEHICLE_AVG_OIL_CONSUMPTION_DETAIL_API, context), params, TruckAvgOilDetailListResponse.class, callback, true);
    }

    /**
     * 车队百公里平均油耗排行
     *
     * @param context    {@link android.content.Context}
     * @param pageNumber 第几页
     * @param pageSize   每页多少行数据
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getMotorcadeAvgOilConsumptionRanking(Context context, int pageNumber, int pageSize, long startTime, long endTime,
                                                                     ResponseCallback<TruckRankingPageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Paged average ranking: the same paging and window keys as the plain fuel ranking, plus
        // the version string.
        params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        params.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put("version", BaseApplication.getVersionName());
        return request(context, buildMethodUrl(MOTORCADE_AVG_OIL_CONSUMPTION_RANKING_API, context), params, TruckRankingPageResponse.class, callback, true);
    }

    /**
     * 车队百公里平均油耗数据概要:司机=车队百公里平均油耗数据概要
     *
     * @param context   {@link android.content.Context}
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getMotorcadeAvgOilConsumptionTotal(Context context, long startTime, long endTime, ResponseCallback<AvgOilConsumptionResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Fleet average total: the converted window and the version string, with no paging or
        // period type.
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put("version", BaseApplication.getVersionName());
        return request(context, buildMethodUrl(MOTORCADE_AVG_OIL_CONSUMPTION_TOTAL_API, context), params, AvgOilConsumptionResponse.class, callback, true);
    }

    /**
     * 车队百公里平均油耗详情
     *
     * @param context    {@link android.content.Context}
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param periodType 时间段类型：上班时段 1；全天 2
     * @param callback   {@link BaseApi.ResponseCallback}
     * @return {@link RequestHandle}
     */
    public static RequestHandle getMotorcadeAvgOilConsumptionDetail(Context context, long startTime, long endTime, int periodType,
                                                                    ResponseCallback<SingleTruckReportsListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Fleet average detail adds periodType to the total's keys and, like the plain fleet
        // detail, is parsed as SingleTruckReportsListResponse.
        params.put("startDate", DateTimeUtils.toSecondsString(startTime));
        params.put("endDate", DateTimeUtils.toSecondsString(endTime));
        params.put(PERIOD_TYPE_KEY, String.valueOf(periodType));
        params.put("version", BaseApplication.getVersionName());
        return request(context, buildMethodUrl(MOTORCADE_AVG_OIL_CONSUMPTION_DETAIL_API, context), params, SingleTruckReportsListResponse.class, callback, true);
    }

    public static RequestHandle addUnsignedTripNew(Context context, String driverId, String truckId, String orgcode, long startTime, ResponseCallback<SimpleResponse> callback) {
        // Sends a driver number, the truck id under the imei key, a raw start value and the
        // orgcode. It is the only method here whose reply is parsed as SimpleResponse.
        Map<String, String> params = new HashMap<>();
        params.put(DRIVER_NUMBER_KEY, driverId);
        params.put(IMEI_KEY, truckId);
        // startTime goes out via String.valueOf with no seconds conversion, and no end time is
        // sent.
        params.put(START_TIME_KEY, String.valueOf(startTime));
        // orgcode is stored as given under the orgcode key; a null value stays null in the map.
        params.put(ORGCODE_KEY, orgcode);
        return request(context, buildMethodUrl(ADD_UNSIGNED_TRIP_NEW_API, context), params, SimpleResponse.class, callback, true);
    }

}
