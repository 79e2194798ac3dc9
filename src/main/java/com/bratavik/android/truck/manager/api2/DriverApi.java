/*
 * Wraps the three driver endpoints of the method-style API. Each call fills a HashMap of string
 * parameters, resolves the action name to a URL through buildMethodUrl and sends it with request.
 * Each passes true as the last flag, along with the response class its callback expects. Action
 * names are composed in the static block from the shared prefix, e.g. truck.driver.saveDriver, and
 * the private constructor limits the class to static use.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.CardAddedDriverResponse;
import com.bratavik.android.truck.manager.net.entity.SaveDriverResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机接口
 * */
@SuppressWarnings({"ConstantConditions"})
public final class DriverApi extends BaseApi {

    /** 服务端接口命名前缀 */
    static final String DRIVER_API_PREFIX = "truck.driver.";

    /** 服务端接口（保存司机信息） */
    static final String SAVE_DRIVER_ACTION;

    /** 服务端接口（获取司机信息列表） */
    static final String GET_DRIVER_LIST_ACTION;

    /** 服务端接口（删除司机信息） */
    static final String DELETE_DRIVER_ACTION;

    static {
        // The static block runs when the class loads, so all three action names exist before any
        // request method executes.
        SAVE_DRIVER_ACTION = DRIVER_API_PREFIX + "saveDriver";
        DELETE_DRIVER_ACTION = DRIVER_API_PREFIX + "deleteDriver";
        GET_DRIVER_LIST_ACTION = DRIVER_API_PREFIX + "getDriverList";
    }

    // Parameter keys for the requests below; id is shared by saveDriver and deleteDriver.
    static final String KEY_ID = "id";

    static final String KEY_UNBIND = "unbind";

    static final String KEY_DRIVER_NAME = "drivername";

    static final String KEY_PHONE = "phone";

    static final String KEY_IC_CARD = "iccard";

    private DriverApi(){
    }

    /**
     * 获取司机信息列表
     *
     * @param context
     * @param unbind
     *            请求参数unbind的值
     * @return 司机信息列表接口响应对象
     * @see {@link CardAddedDriverResponse}
     */
    public static RequestHandle getCardAddedDrivers(Context context, int unbind, ResponseCallback<CardAddedDriverResponse> callback) {
        Map<String, String> requestData = new HashMap<>();
        // The integer is sent as its decimal text, e.g. 1 becomes "1".
        requestData.put(KEY_UNBIND, String.valueOf(unbind));
        String url = buildMethodUrl(GET_DRIVER_LIST_ACTION, context);
        return request(context, url, requestData, CardAddedDriverResponse.class, callback, true);
    }

    /**
     * Same request as getCardAddedDrivers.
     */
    public static RequestHandle queryCardAddedDrivers(Context context, int unbind, ResponseCallback<CardAddedDriverResponse> callback) {
        return getCardAddedDrivers(context, unbind, callback);
    }

    /**
     * 保存司机信息
     *
     * @param context
     * @param id
     *            司机的id
     * @param driverName
     *            司机名称
     * @param phone
     *            司机电话号码
     * @param icCard
     *            司机IC卡
     * @return 保存司机信息接口响应对象
     * @see {@link SaveDriverResponse}
     */
    public static RequestHandle saveDriver(Context context, String id, String driverName, String phone, String icCard,
                                                ResponseCallback<SaveDriverResponse> callback) {
        // HashMap accepts null values, so a null argument is still put into the map and passed on;
        // no checks happen here.
        Map<String, String> requestData = new HashMap<>();
        requestData.put(KEY_ID, id);
        requestData.put(KEY_DRIVER_NAME, driverName);
        requestData.put(KEY_PHONE, phone);
        requestData.put(KEY_IC_CARD, icCard);
        String url = buildMethodUrl(SAVE_DRIVER_ACTION, context);
        return request(context, url, requestData, SaveDriverResponse.class, callback, true);
    }

    /**
     * 删除司机信息
     *
     * @param context
     * @param id
     *            司机ID
     * @return 删除司机信息接口响应对象 {@link SimpleResponse}
     * @see {@link SimpleResponse}
     */
    public static RequestHandle deleteDriver(Context context, String id, ResponseCallback<SimpleResponse> callback) {
        Map<String, String> requestData = new HashMap<>();
        // Only the id is sent, under the same key saveDriver uses for the driver id.
        requestData.put(KEY_ID, id);
        String url = buildMethodUrl(DELETE_DRIVER_ACTION, context);
        return request(context, url, requestData, SimpleResponse.class, callback, true);
    }
}
