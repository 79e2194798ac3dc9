/*
 * Sends the device-binding requests. Each public method puts its arguments into a string map under
 * fixed keys and builds a URL of the form host + /api/binding/<category>/<action> with
 * buildBindingUrl. It then passes the map, URL, response class and callback to the inherited
 * BaseApi helpers. Bind, force-bind, unbind and plate updates go through request, while the two
 * queries use requestAsync; every call passes true as the final flag. The two getTruckCapabilities
 * overloads differ only in how the ids arrive, and both join them into one comma-separated value
 * before reaching requestTruckCapabilities.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.ems.CodeResultResponse;
import com.bratavik.android.truck.manager.net.entity.ems.GetTruckCapabilitiesResponse;
import com.bratavik.android.truck.manager.net.entity.ems.QueryBindDeviceResponse;
import com.bratavik.android.truck.manager.util.UrlUtils;

import java.util.Collection;
import java.util.Map;

/**
 * 车车联设备绑定接口
 *
 */

public class DeviceBindingApi extends BaseApi {

    /**
     * 列表中分隔符
     */
    private static final String LIST_SEPARATOR = ",";

    /**
     * 服务端接口（设备绑定）
     */
    private static final String BINDING_PATH = "/api/binding";

    /**
     * First path segment for per-device actions; combined with an action constant in
     * buildBindingUrl, e.g. DEVICE_PATH with FORCE_BIND_PATH gives /api/binding/device/force-bind.
     */
    private static final String DEVICE_PATH = "device";

    /**
     * First path segment for truck-level queries; only paired with CAPABILITIES_PATH, giving
     * /api/binding/truck/capabilities.
     */
    private static final String TRUCK_PATH = "truck";

    private static final String QUERY_PATH = "query";

    private static final String BIND_PATH = "bind";

    private static final String UPDATE_CARNUM_PATH = "update-carnum";

    private static final String CAPABILITIES_PATH = "capabilities";

    private static final String UNBIND_PATH = "unbind";

    private static final String FORCE_BIND_PATH = "force-bind";

    /**
     * The key constants below are sent verbatim as request parameter names, so changing a value
     * changes what the server receives.
     */
    private static final String KEY_ORG_CODE = "orgcode";

    private static final String KEY_GPS_NO = "gpsno";

    private static final String KEY_CAR_NUM = "carnum";

    private static final String KEY_OLD_CAR_NUM = "carnum_old";

    private static final String KEY_NEW_CAR_NUM = "carnum_new";

    /**
     * Carries the joined id list, e.g. ids "7" and "9" are sent as the single value "7,9".
     */
    private static final String KEY_TRUCK_IDS = "truckIds";

    /**
     * 车辆强制绑定接口
     * @param context    上下文
     * @param gpsNo      车辆gps终端号
     * @param carNum     车牌号
     * @param callback   请求结果回调
     * @return 请求句柄
     */
    public static RequestHandle forceBind(@NonNull Context context, @NonNull String gpsNo, @NonNull String carNum, ResponseCallback<CodeResultResponse> callback) {
        // Unlike bindDevice, no organisation code is sent; only the terminal number and plate go
        // out.
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put(KEY_GPS_NO, gpsNo);
        parameters.put(KEY_CAR_NUM, carNum);
        String url = buildBindingUrl(context, DEVICE_PATH, FORCE_BIND_PATH);
        // The host is looked up anew on every call inside buildBindingUrl, so any change to what
        // UrlUtils returns applies to the next request.
        return request(context, url, parameters, CodeResultResponse.class, callback, true);
    }

    /**
     * 绑定车载设备
     *
     * @param context  上下文
     * @param orgCode  设备绑定车辆的企业编码
     * @param gpsNo    车辆gps终端号
     * @param carNum   车牌号
     * @param callback 请求结果回调
     * @return 请求句柄
     */

    public static RequestHandle bindDevice(@NonNull Context context, @NonNull String orgCode, @NonNull String gpsNo,
                                           @NonNull String carNum,
                                           ResponseCallback<CodeResultResponse> callback) {

        // The three values are put as given, with no trimming or validation at this level.
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put(KEY_ORG_CODE, orgCode);
        parameters.put(KEY_GPS_NO, gpsNo);
        parameters.put(KEY_CAR_NUM, carNum);
        String url = buildBindingUrl(context, DEVICE_PATH, BIND_PATH);
        return request(context, url, parameters, CodeResultResponse.class, callback, true);
    }

    /**
     * 更新车牌号
     *
     * @param context   上下文
     * @param orgCode   设备绑定车辆的企业编码
     * @param gpsNo     车辆gps终端号
     * @param oldCarNum 旧车牌号
     * @param newCarNum 新车牌号
     * @param callback  请求结果回调
     * @return 请求句柄
     */

    public static RequestHandle updateCarNum(@NonNull Context context, @NonNull String orgCode, @NonNull String gpsNo,
                                             @NonNull String oldCarNum,
                                             @NonNull String newCarNum,
                                             ResponseCallback<CodeResultResponse> callback) {

        // Old and new plates travel under separate keys, carnum_old and carnum_new, together with
        // the organisation and terminal identifiers; nothing here checks that they differ.
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put(KEY_ORG_CODE, orgCode);
        parameters.put(KEY_GPS_NO, gpsNo);
        parameters.put(KEY_OLD_CAR_NUM, oldCarNum);
        parameters.put(KEY_NEW_CAR_NUM, newCarNum);
        String url = buildBindingUrl(context, DEVICE_PATH, UPDATE_CARNUM_PATH);
        return request(context, url, parameters, CodeResultResponse.class, callback, true);
    }

    /**
     * 解绑车载设备
     *
     * @param context  上下文
     * @param gpsNo    车辆gps终端号
     * @param carNum   车牌号
     * @param callback 请求结果回调
     * @return 请求句柄
     */

    public static RequestHandle unbindDevice(@NonNull Context context, @NonNull String gpsNo, @NonNull String carNum, ResponseCallback<CodeResultResponse> callback) {
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put(KEY_GPS_NO, gpsNo);
        parameters.put(KEY_CAR_NUM, carNum);
        String url = buildBindingUrl(context, DEVICE_PATH, UNBIND_PATH);
        return request(context, url, parameters, CodeResultResponse.class, callback, true);
    }

    /**
     * 查询设备绑定信息
     *
     * @param context  上下文
     * @param orgCode  设备绑定车辆的企业编码
     * @param gpsNo    车辆gps终端号
     * @param callback 请求结果回调
     * @return 请求句柄
     */

    public static RequestHandle queryBindDevice(@NonNull Context context, @NonNull String orgCode, @NonNull String gpsNo, ResponseCallback<QueryBindDeviceResponse> callback) {
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put(KEY_ORG_CODE, orgCode);
        parameters.put(KEY_GPS_NO, gpsNo);
        String url = buildBindingUrl(context, DEVICE_PATH, QUERY_PATH);
        // Uses requestAsync rather than request, unlike the binding changes above, and parses into
        // QueryBindDeviceResponse.
        return requestAsync(context, url, parameters, QueryBindDeviceResponse.class, callback, true);
    }

    /**
     * 获取车辆支持的功能
     *
     * @param context  上下文
     * @param callback 请求结果回调
     * @param truckIds 车辆id列表
     * @return 请求句柄
     */
    public static RequestHandle getTruckCapabilities(@NonNull Context context, @NonNull ResponseCallback<GetTruckCapabilitiesResponse> callback,
                                                     @NonNull String... truckIds) {
        // TextUtils.join places commas between the elements' string forms, e.g. ("A1", "B2")
        // becomes "A1,B2"; an empty varargs gives an empty string, which is still sent.
        String idString = TextUtils.join(LIST_SEPARATOR, truckIds);
        return requestTruckCapabilities(context, idString, callback);
    }

    /**
     * 获取车辆支持的功能
     *
     * @param context  上下文
     * @param truckIds 车辆id列表
     * @param callback 请求结果回调
     * @return 请求句柄
     */
    public static RequestHandle getTruckCapabilities(@NonNull Context context, @NonNull Collection<String> truckIds,
                                                     @NonNull ResponseCallback<GetTruckCapabilitiesResponse> callback) {
        // Same joining as the varargs overload; the collection's iteration order decides the order
        // inside the joined string.
        String idString = TextUtils.join(LIST_SEPARATOR, truckIds);
        return requestTruckCapabilities(context, idString, callback);
    }

    /**
     * Shared by both overloads; expects the ids already joined and sends them as the single
     * truckIds parameter to the truck/capabilities endpoint.
     */
    private static RequestHandle requestTruckCapabilities(Context context,
                                                          final String truckIds,
                                                          ResponseCallback<GetTruckCapabilitiesResponse> callback) {
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put(KEY_TRUCK_IDS, truckIds);
        String url = buildBindingUrl(context, TRUCK_PATH, CAPABILITIES_PATH);
        return requestAsync(context, url, parameters, GetTruckCapabilitiesResponse.class, callback, true);
    }

    /**
     * 一次车车联的API接口url
     *
     * @param context  上下文
     * @param category 一级路径片段
     * @param action   二级路径片段
     * @return 完整的url
     */
    private static String buildBindingUrl(Context context, String category, String action) {
        // path() replaces whatever path the host URL carries with /api/binding, then each
        // appendPath adds one encoded segment; ("device", "bind") therefore yields the host
        // followed by /api/binding/device/bind.
        Uri uri = Uri.parse(UrlUtils.getHttpHostUrl(context, false))
                .buildUpon()
                .path(BINDING_PATH)
                .appendPath(category)
                .appendPath(action)
                .build();
        // appendPath percent-encodes its segments; decoding the whole string turns any escapes
        // back into plain characters before the URL reaches the request helpers.
        return Uri.decode(uri.toString());
    }
}
