/*
 * Singleton holding the device-management endpoint paths and the calls that POST to them through
 * RequestExecutor. Each call puts its parameters into a string map and wraps them in an ApiRequest
 * bound to a BaseSearchActivity, with cache and loading flags. It then hands the typed response to
 * an ApiCallback. addCar and bindOrUnbind adapt the response into a ResultCallback flag and
 * message. The static Default methods replace chosen arguments with defaults according to bits in
 * a mask before delegating.
 */
package com.bratavik.android.truck.manager.device.api;

import android.widget.Toast;

import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceDetailResponse;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerAddCarResponse;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerCarResponse;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerSearchResponse;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceMasterSlaveInfoResponse;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceMasterUbBindResponse;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceTruckServiceInfoEntityResponse;
import com.bratavik.android.truck.manager.net.request.base.ApiRequest;
import com.bratavik.android.truck.manager.net.request.base.HttpMethod;
import com.bratavik.android.truck.manager.net.request.base.RequestExecutor;
import com.bratavik.android.truck.manager.ui.base.ApiCallback;
import com.bratavik.android.truck.manager.ui.base.BaseSearchActivity;
import com.bratavik.android.truck.manager.util.ToastUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备管理(车机)相关接口
 */
public final class DeviceApi {

    // 设备详情
    private static final String DETAIL_PATH = "truck/device/detail";
    /**
     * Has no request method here; it is only exposed through getLogPath.
     */
    private static final String LOG_PATH = "truck/device/log";

    /**
     * Eager instance; the constructor touches no state, so its place among the constants does not
     * matter.
     */
    public static final DeviceApi INSTANCE = new DeviceApi();
    // 获取绑定列表
    private static final String LIST_PATH = "truck/device/list";
    // 模糊匹配
    private static final String KEYWORD_MATCH_PATH = "truck/device/keyword-match";
    // 查询主卡从卡信息
    private static final String MASTER_SLAVE_INFO_PATH = "truck/device/master-slave-info";
    // 解绑
    private static final String UNBIND_PATH = "binding/device/unbind";
    // 绑定
    private static final String BIND_PATH = "binding/device/bind";
    // 获取未绑定车辆列表
    private static final String NO_BIND_TRUCK_LIST_PATH = "truck/device/no-bind-truck-list";
    // 添加车辆
    private static final String ADD_TRUCK_PATH = "truck/device/addtruck";
    // 查询车机产品信息
    private static final String PRODUCT_INFO_PATH = "truck/device/product-info";

    private DeviceApi() {
    }

    public String getLogPath() {
        return LOG_PATH;
    }

    /**
     * 获取设备详情
     *
     * @param context  Activity
     * @param gpsno    设备号
     * @param callBack 回调监听器
     */
    public void getDeviceDetail(BaseSearchActivity context, String gpsno,
                                ApiCallback<DeviceDetailResponse> callBack) {
        // Detail requests are cached and show no loading indicator.
        Map<String, String> map = new HashMap<>();
        map.put("gpsno", gpsno);
        RequestExecutor.INSTANCE.execute(new ApiRequest<>(context, HttpMethod.POST, DeviceDetailResponse.class).withUrl(DETAIL_PATH)
                .withParams(map)
                .withShouldCache(true)
                .withShowLoading(false)
                .withCallback(callBack));
    }

    public String getListPath() {
        return LIST_PATH;
    }

    public String getKeywordMatchPath() {
        return KEYWORD_MATCH_PATH;
    }

    public String getMasterSlaveInfoPath() {
        return MASTER_SLAVE_INFO_PATH;
    }

    public String getAddTruckPath() {
        return ADD_TRUCK_PATH;
    }

    public String getBindPath() {
        return BIND_PATH;
    }

    public String getDetailPath() {
        return DETAIL_PATH;
    }

    @NotNull
    public String getNoBindTruckListPath() {
        return NO_BIND_TRUCK_LIST_PATH;
    }

    @NotNull
    public String getProductInfoPath() {
        return PRODUCT_INFO_PATH;
    }

    @NotNull
    public String getUnbindPath() {
        return UNBIND_PATH;
    }

    /**
     * Same request shape as getDeviceDetail, aimed at the product-info path.
     */
    public void getProductInfo(@NotNull BaseSearchActivity context, @NotNull String gpsno, @NotNull ApiCallback<DeviceTruckServiceInfoEntityResponse> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("gpsno", gpsno);
        RequestExecutor.INSTANCE.execute(new ApiRequest<>(context, HttpMethod.POST, DeviceTruckServiceInfoEntityResponse.class)
                .withUrl(PRODUCT_INFO_PATH)
                .withParams(map)
                .withShouldCache(true)
                .withShowLoading(false)
                .withCallback(callBack));
    }

    /**
     * Bit 1 of the mask forces caching on; for example a mask of 1 with shouldCache false still
     * sends a cached request.
     */
    public static void queryMasterSlaveInfoDefault(DeviceApi api, boolean shouldCache, BaseSearchActivity baseSearchActivity, String gpsno, ApiCallback apiCallback, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            shouldCache = true;
        }
        api.queryMasterSlaveInfo(shouldCache, baseSearchActivity, gpsno, apiCallback);
    }

    /**
     * 查询主卡从卡信息
     *
     * @param shouldCache 是否要缓存
     * @param act         Activity
     * @param gpsno       设备号
     * @param callBack    回调监听器
     */
    public void queryMasterSlaveInfo(boolean shouldCache, BaseSearchActivity act, String gpsno,
                                     ApiCallback<DeviceMasterSlaveInfoResponse> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("gpsno", gpsno);
        // withShowLoading is not set here, so ApiRequest's default applies.
        RequestExecutor.INSTANCE.execute(new ApiRequest<>(act, HttpMethod.POST, DeviceMasterSlaveInfoResponse.class)
                .withUrl(MASTER_SLAVE_INFO_PATH)
                .withParams(map)
                .withShouldCache(shouldCache)
                .withCallback(callBack));
    }

    /**
     * 添加车辆
     *
     * @param act      Activity
     * @param carnum   车牌号
     * @param callBack 回调监听器
     */
    public void addCar(BaseSearchActivity act, String carnum, final ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("carnum", carnum);
        RequestExecutor.INSTANCE.execute(new ApiRequest<>(act, HttpMethod.POST, DeviceManagerAddCarResponse.class)
                .withUrl(ADD_TRUCK_PATH)
                .withParams(map)
                .withShouldCache(true)
                .withCallback(new ApiCallback<DeviceManagerAddCarResponse>(act) {
                    @Override
                    public void onResult(int statusCode, @Nullable DeviceManagerAddCarResponse response) {
                        // Success requires a non-null response with code 0; a null response yields
                        // false and a null message.
                        callBack.onResult(response != null && response.getCode() == 0, response != null ? response.getMessage() : null);
                    }

                    @Override
                    public void onFailure(int statusCode, @NotNull Throwable throwable) {
                        // Transport failures become false with the exception's localized message.
                        callBack.onResult(false, throwable.getLocalizedMessage());
                    }
                }));
    }

    /**
     * Bit 1 of the mask forces a bind, whatever isBind was passed.
     */
    public static void bindOrUnbindDefault(DeviceApi api, boolean isBind, BaseSearchActivity baseSearchActivity, String gpsno, String carnum, ResultCallback resultCallback, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            isBind = true;
        }
        api.bindOrUnbind(isBind, baseSearchActivity, gpsno, carnum, resultCallback);
    }

    /**
     * 绑定或解绑设备
     *
     * @param isBind   是否绑定
     * @param act      Activity
     * @param gpsno    设备号
     * @param carnum   车牌号
     * @param callBack 回调监听器
     */
    public void bindOrUnbind(boolean isBind, BaseSearchActivity act, String gpsno, String carnum,
                             final ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("gpsno", gpsno);
        map.put("carnum", carnum);
        // The label feeds the success toast, and the path picks the endpoint; both follow isBind.
        final String type = isBind ? "绑定" : "解绑";
        final String path = isBind ? BIND_PATH : UNBIND_PATH;
        RequestExecutor.INSTANCE.execute(
                new ApiRequest<>(act, HttpMethod.POST, DeviceMasterUbBindResponse.class).withUrl(path)
                        .withParams(map)
                        .withShouldCache(true)
                        .withShowLoading(false)
                        .withCallback(new ApiCallback<DeviceMasterUbBindResponse>(act) {
                            @Override
                            public void onResult(int statusCode,
                                                  @Nullable DeviceMasterUbBindResponse response) {
                                // The result is null when the response or its data is missing;
                                // only an explicit TRUE shows the toast.
                                Boolean result =
                                        response != null && response.getData() != null
                                                ? response.getData().getResult() : null;
                                if (Boolean.TRUE.equals(result)) {
                                    ToastUtils.showMessageDedup(act, type + "成功", Toast.LENGTH_SHORT);
                                }
                                // Passes the raw Boolean on, so the callback may receive null as
                                // well as true or false.
                                callBack.onResult(response != null && response.getData() != null ?
                                        response.getData().getResult() : null,
                                        response != null ? response.getMessage() : null);
                            }

                            @Override
                            public void onFailure(int statusCode, @NotNull Throwable throwable) {
                                callBack.onResult(false, throwable.getLocalizedMessage());
                            }
                        }));
    }

    /**
     * Bit 2 clears requestId, bit 8 sets pageSize to "20" and bit 32 turns caching off. For
     * example a mask of 40 (8 and 32) gives pageSize "20" without caching and keeps the given
     * requestId.
     */
    public static void queryNoBindTruckListDefault(DeviceApi api, BaseSearchActivity baseSearchActivity, String requestId, String pageNo, String pageSize, String keyword, boolean shouldCache, ApiCallback apiCallback, int defaultsMask, Object marker) {
        if ((defaultsMask & 2) != 0) {
            requestId = null;
        }
        if ((defaultsMask & 8) != 0) {
            pageSize = "20";
        }
        if ((defaultsMask & 32) != 0) {
            shouldCache = false;
        }
        api.queryNoBindTruckList(baseSearchActivity, requestId, pageNo, pageSize, keyword, shouldCache, apiCallback);
    }

    /**
     * 获取未绑定的车辆列表
     *
     * @param act         Activity
     * @param requestId   请求 id
     * @param pageNo      页码
     * @param pageSize    每页大小
     * @param keyword     关键字
     * @param shouldCache 是否要缓存
     * @param callBack    回调监听器
     */
    public void queryNoBindTruckList(@NotNull BaseSearchActivity act, String requestId, String pageNo, String pageSize,
                                     String keyword, boolean shouldCache, ApiCallback<DeviceManagerCarResponse> callBack) {
        Map<String, String> map = new HashMap<>();
        // pageSize and pageNo are always put, even when null, while keyword is added only when
        // present.
        map.put("pageSize", pageSize);
        map.put("pageNo", pageNo);
        if (keyword != null) {
            map.put("keyword", keyword);
        }
        RequestExecutor.INSTANCE.execute(
                new ApiRequest<>(act, HttpMethod.POST, DeviceManagerCarResponse.class).withUrl(NO_BIND_TRUCK_LIST_PATH)
                        .withParams(map)
                        .withRequestId(requestId)
                        .withShouldCache(shouldCache)
                        .withShowLoading(true)
                        .withCallback(callBack));
    }

    /**
     * Bit 1 of the mask clears requestId before delegating.
     */
    public static void searchDevicesDefault(DeviceApi api, String requestId, BaseSearchActivity baseSearchActivity, String keyword, ApiCallback apiCallback, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            requestId = null;
        }
        api.searchDevices(requestId, baseSearchActivity, keyword, apiCallback);
    }

    /**
     * 模糊搜索设备列表
     *
     * @param requestId 请求 id
     * @param context   Activity
     * @param keyword   关键字
     * @param callBack  回调监听器
     */
    public void searchDevices(String requestId, @NotNull BaseSearchActivity context, @NotNull String keyword,
                              ApiCallback<DeviceManagerSearchResponse> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        // Keyword matches are never cached and show no loading indicator.
        RequestExecutor.INSTANCE.execute(
                new ApiRequest<>(context, HttpMethod.POST, DeviceManagerSearchResponse.class).withUrl(KEYWORD_MATCH_PATH)
                        .withParams(map)
                        .withRequestId(requestId)
                        .withShouldCache(false)
                        .withShowLoading(false)
                        .withCallback(callBack));
    }
}
