/*
 * Static wrappers for the module visibility endpoints. Each one puts its arguments into a string
 * map and builds the endpoint URL with buildMethodUrl from PREFIX plus the method name. It then
 * hands the map, the response class and the callback to BaseApi.request with the flag true. No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtChangeModuleVisibleResponse;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtGetDriverListResponse;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtGetModuleDetailResponse;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtModuleConfigResponse;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtModuleVisibleResponse;

import java.util.HashMap;
import java.util.Map;

public class ModuleApi extends BaseApi {

    /**
     * Package-private prefix shared by all five method names here; for example, getModuleDetail
     * becomes truck.sxb.getModuleDetail.
     */
    final static String PREFIX = "truck.sxb.";

    private final static String MODULE_ID_PARAM = "moduleId";
    private final static String VISIBLE_PARAM = "visible";
    private final static String DRIVER_LIST_PARAM = "driverList";

    private final static String GET_MODULE_LIST_CONFIG_METHOD = PREFIX + "getModuleListConfig";
    private final static String GET_MODULE_DETAIL_METHOD = PREFIX + "getModuleDetail";
    private final static String GET_MODULE_VISIBLE_METHOD = PREFIX + "getModuleVisible";
    private final static String GET_VISIBLE_DRIVER_LIST_METHOD = PREFIX + "getVisibleDriverList";
    private final static String CHANGE_MODULE_VISIBLE_METHOD = PREFIX + "changeModuleVisible";


    public static RequestHandle getModuleDetail(Context context, int moduleId, BaseApi.ResponseCallback<CmtGetModuleDetailResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // moduleId is sent as its decimal string, so 42 becomes "42"; getModuleVisible and
        // getVisibleDriverList do the same.
        params.put(MODULE_ID_PARAM, String.valueOf(moduleId));
        return BaseApi.request(context, buildMethodUrl(GET_MODULE_DETAIL_METHOD, context), params, CmtGetModuleDetailResponse.class, callback, true);
    }

    public static RequestHandle getModuleListConfig(Context context, BaseApi.ResponseCallback<CmtModuleConfigResponse> callback) {
        // This endpoint takes no parameters, but the empty map is still passed to BaseApi.request.
        HashMap<String, String> params = new HashMap<>();
        return BaseApi.request(context, buildMethodUrl(GET_MODULE_LIST_CONFIG_METHOD, context), params, CmtModuleConfigResponse.class, callback, true);
    }

    public static RequestHandle getModuleVisible(Context context, int moduleId, BaseApi.ResponseCallback<CmtModuleVisibleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(MODULE_ID_PARAM, String.valueOf(moduleId));
        return BaseApi.request(context, buildMethodUrl(GET_MODULE_VISIBLE_METHOD, context), params, CmtModuleVisibleResponse.class, callback, true);
    }

    public static RequestHandle getVisibleDriverList(Context context, int moduleId,
            BaseApi.ResponseCallback<CmtGetDriverListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(MODULE_ID_PARAM, String.valueOf(moduleId));
        return BaseApi.request(context, buildMethodUrl(GET_VISIBLE_DRIVER_LIST_METHOD, context), params, CmtGetDriverListResponse.class, callback, true);
    }

    /**
     * visible is sent as its decimal string, so 1 becomes "1". driverList is stored exactly as
     * given, and a null value stays in the HashMap as null.
     */
    public static RequestHandle changeModuleVisible(Context context, int moduleId, int visible, String driverList, BaseApi.ResponseCallback<CmtChangeModuleVisibleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(MODULE_ID_PARAM, String.valueOf(moduleId));
        params.put(VISIBLE_PARAM, String.valueOf(visible));
        params.put(DRIVER_LIST_PARAM, driverList);
        return BaseApi.request(context, buildMethodUrl(CHANGE_MODULE_VISIBLE_METHOD, context), params, CmtChangeModuleVisibleResponse.class, callback, true);
    }

}
