/*
 * Wraps each feedback-case endpoint in a static method that gathers its arguments into a string
 * map, passes the endpoint path through buildApiUrl and calls BaseApi.request with the expected
 * response class, returning the RequestHandle. The methods share no mutable state, so each call
 * stands alone. Endpoints that take no arguments pass null instead of an empty map. Numbers and
 * flags are sent as their decimal text through String.valueOf.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.api;

import android.content.Context;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureReportForm;

import java.util.HashMap;
import java.util.Map;

public class FeedbackCaseApi extends BaseApi {

    // 链接
    private static final String CASE_PATH = "feedback/case/";
    /**
     * Each case path is CASE_PATH plus an endpoint name, so LATEST_STATUS_PATH resolves to
     * "feedback/case/latestStatus".
     */
    private static final String LATEST_STATUS_PATH = CASE_PATH + "latestStatus";
    private static final String STATUS_SUM_PATH = CASE_PATH + "statusSum";
    private static final String LABELS_PATH = CASE_PATH + "getLabels";
    private static final String REPORT_PATH = CASE_PATH + "report";
    private static final String UPLOAD_IMG_PATH = CASE_PATH + "uploadImg";
    private static final String EXCEPTION_PAGE_PATH = CASE_PATH + "getTruckExceptionPage";
    private static final String WITHOUT_REPAIRED_REASON_PATH = CASE_PATH + "withoutRepairedReason";
    private static final String NO_REPAIRED_PATH = CASE_PATH + "noRepaired";
    /**
     * This is the only path not built on CASE_PATH.
     */
    private static final String TRUCK_ID_BY_CARNUM_PATH = "truck/truck/getTruckIdByCarnum";

    // 参数
    private static final String IS_LAST_WEEK_PARAM = "isLastWeek";
    private static final String CARNUM_PARAM = "carnum";
    private static final String GOSNO_PARAM = "gosno";
    private static final String CONTENT_PARAM = "content";
    private static final String PROVINCE_CODE_PARAM = "provinceCode";
    private static final String CITY_CODE_PARAM = "cityCode";
    private static final String ADDRESS_PARAM = "address";
    private static final String LABEL_ID_PARAM = "labelId";
    private static final String CUSTOMER_PHONE_PARAM = "customerPhone";
    private static final String CUSTOMER_NAME_PARAM = "customerName";
    private static final String IMPLEMENT_PHONE_PARAM = "implementPhone";
    private static final String IMPLEMENT_NAME_PARAM = "implementName";
    private static final String IS_CONTINUE_PARAM = "isContinue";
    private static final String PHOTO_PARAM = "photo";
    private static final String DISTRICT_CODE_PARAM = "districtCode";
    private static final String SOURCE_ID_PARAM = "sourceId";
    private static final String EXCEPTION_ID_PARAM = "exceptionId";
    private static final String IMAGE_PARAM = "image";
    private static final String MSG_ID_PARAM = "msgId";
    private static final String PAGE_NO_PARAM2 = "pageNo";
    private static final String PAGE_SIZE_PARAM2 = "pageSize";
    private static final String REASON_TYPE_PARAM = "reasonType";
    private static final String REASON_INFO_PARAM = "reasonInfo";
    private static final String ID_PARAM2 = "id";

    /**
     * 获取上周故障统计
     */
    public static RequestHandle getWeeklyStatusSum(Context context, ResponseCallback<StatisticsResponse> callback) {
        // This uses the same endpoint as getStatusSum and differs only by sending isLastWeek with
        // the text "1".
        final Map<String, String> params = new HashMap<>();
        params.put(IS_LAST_WEEK_PARAM, String.valueOf(1));

        return BaseApi.request(context, buildApiUrl(context, STATUS_SUM_PATH), params, StatisticsResponse.class, callback, true);
    }

    /**
     * 获取最新故障维修进度
     */
    public static RequestHandle getLatestStatus(Context context, ResponseCallback<LatestStatusResponse> callback) {
        // No parameters are sent, so null is passed in place of a map.
        return BaseApi.request(context, buildApiUrl(context, LATEST_STATUS_PATH), null, LatestStatusResponse.class, callback, true);
    }

    /**
     * 获取故障统计信息
     */
    public static RequestHandle getStatusSum(Context context, ResponseCallback<StatisticsResponse> callback) {
        // With null parameters isLastWeek is not sent at all, unlike getWeeklyStatusSum, which
        // sends it as "1".
        return BaseApi.request(context, buildApiUrl(context, STATUS_SUM_PATH), null, StatisticsResponse.class, callback, true);
    }

    /**
     * @param context  Context
     * @param msgId    消息 Id
     * @param pageNo   页码
     * @param pageSize 页面大小
     * @param callback callback
     * @return 请求句柄
     */
    public static RequestHandle getExceptionPage(Context context, Integer msgId, int pageNo, int pageSize, ResponseCallback<ExceptionPageResponse> callback) {
        final Map<String, String> params = new HashMap<>();
        // msgId is optional, and when it is null the key is left out of the map rather than sent
        // as the text "null".
        if (msgId != null) {
            params.put(MSG_ID_PARAM, String.valueOf(msgId));
        }
        // Paging values are always sent, so pageNo 2 and pageSize 20 become "2" and "20".
        params.put(PAGE_NO_PARAM2, String.valueOf(pageNo));
        params.put(PAGE_SIZE_PARAM2, String.valueOf(pageSize));

        return BaseApi.request(context, buildApiUrl(context, EXCEPTION_PAGE_PATH), params, ExceptionPageResponse.class, callback, true);
    }

    /**
     * 根据车牌号查询车辆ID
     */
    public static RequestHandle getTruckIdByCarnum(Context context, String carNum, ResponseCallback<DetailResponse> callback) {
        final Map<String, String> params = new HashMap<>();
        // carNum is put in as given, and HashMap accepts a null value, so a null plate is passed
        // on to the request.
        params.put(CARNUM_PARAM, carNum);
        return BaseApi.request(context, buildApiUrl(context, TRUCK_ID_BY_CARNUM_PATH), params, DetailResponse.class, callback, true);
    }

    /**
     * 故障未修复原因
     *
     * @param context  Context
     * @param callback callback
     * @return 请求句柄
     */
    public static RequestHandle getWithoutRepairedReasons(Context context, ResponseCallback<HandleListResponse> callback) {
        // No parameters are sent, so null is passed in place of a map.
        return BaseApi.request(context, buildApiUrl(context, WITHOUT_REPAIRED_REASON_PATH), null, HandleListResponse.class, callback, true);
    }


    /**
     * 故障上报
     *
     * @param context  Context
     * @param form     表单
     * @param callback callback
     * @return 请求句柄
     */
    public static RequestHandle submitReport(Context context, FailureReportForm form, ResponseCallback<RepairDetailResponse> callback) {
        final Map<String, String> params = new HashMap<>();
        // Every form field is read directly, so a null form throws NullPointerException here.
        // String fields go in unchanged, including nulls.
        params.put(CARNUM_PARAM, form.carNum);
        params.put(GOSNO_PARAM, form.gosNo);
        params.put(CONTENT_PARAM, form.content);
        params.put(PROVINCE_CODE_PARAM, form.provinceCode);
        params.put(CITY_CODE_PARAM, form.cityCode);
        params.put(DISTRICT_CODE_PARAM, form.districtCode);
        params.put(ADDRESS_PARAM, form.address);
        params.put(LABEL_ID_PARAM, form.labelId);
        // Non-string fields are turned into text with String.valueOf, so a value of 0 is sent as
        // "0".
        params.put(IS_CONTINUE_PARAM, String.valueOf(form.isContinue));
        params.put(CUSTOMER_NAME_PARAM, form.customerName);
        params.put(CUSTOMER_PHONE_PARAM, form.customerPhone);
        params.put(IMPLEMENT_NAME_PARAM, form.implementName);
        params.put(IMPLEMENT_PHONE_PARAM, form.implementPhone);
        params.put(PHOTO_PARAM, form.photo);
        params.put(SOURCE_ID_PARAM, String.valueOf(form.sourceId));
        params.put(EXCEPTION_ID_PARAM, String.valueOf(form.exceptionId));

        return BaseApi.request(context, buildApiUrl(context, REPORT_PATH), params, RepairDetailResponse.class, callback, true);
    }

    /**
     * 提交故障未修复原因
     *
     * @param context    Context
     * @param id         ID
     * @param reasonType 原因类型
     * @param reasonInfo 具体信息
     * @param callback   callback
     * @return 请求句柄
     */
    public static RequestHandle submitNoRepaired(Context context, int id, int reasonType, String reasonInfo, ResponseCallback<MarkResponse> callback) {
        final Map<String, String> params = new HashMap<>();
        // id and reasonType are sent as decimal text, while reasonInfo goes in unchanged.
        params.put(ID_PARAM2, String.valueOf(id));
        params.put(REASON_TYPE_PARAM, String.valueOf(reasonType));
        params.put(REASON_INFO_PARAM, reasonInfo);
        return BaseApi.request(context, buildApiUrl(context, NO_REPAIRED_PATH), params, MarkResponse.class, callback, true);
    }

    /**
     * 故障图片上传接口
     *
     * @param context  Context
     * @param image    图片
     * @param callback callback
     * @return 请求句柄
     */
    public static RequestHandle uploadImage(Context context, String image, ResponseCallback<RepairItemResponse> callback) {
        final Map<String, String> params = new HashMap<>();
        // The image string is sent as one parameter, and this method does not encode or transform
        // it.
        params.put(IMAGE_PARAM, image);
        return BaseApi.request(context, buildApiUrl(context, UPLOAD_IMG_PATH), params, RepairItemResponse.class, callback, true);
    }


    /**
     * 获取故障标签列表
     *
     * @param context  Context
     * @param callback callback
     * @return 请求句柄
     */
    public static RequestHandle getLabels(Context context, ResponseCallback<FaultListResponse> callback) {
        // No parameters are sent, so null is passed in place of a map.
        return BaseApi.request(context, buildApiUrl(context, LABELS_PATH), null, FaultListResponse.class, callback, true);
    }

}
