/*
 * Singleton that holds three calls to the vega HTTP service. Each call assembles a parameter map
 * and an endpoint URL and delegates to the inherited postRequest or getRequest, which return a
 * RequestHandle and deliver results to the given ResultCallback. requestIntercom posts string
 * parameters only, while the two query methods send a Map<String, Object> whose truckIds value is
 * a whole String array.
 */
package com.bratavik.android.truck.manager.net.request.base;

import android.content.Context;

import com.bratavik.android.truck.manager.api.HttpClient.RequestHandle;
import com.bratavik.android.truck.manager.api2.UploadVoiceVegaReqHelper;
import com.bratavik.android.truck.manager.net.entity.realtime.RealTimeVideoResponse;
import com.bratavik.android.truck.manager.net.entity.video.DeviceServiceStatusResV2;
import com.bratavik.android.truck.manager.net.entity.video.RealTimeVideoResponseV2;
import com.bratavik.android.truck.manager.util.UrlUtils;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TruckServiceRequest extends UploadVoiceVegaReqHelper {

    /**
     * Sole instance; the private constructor prevents any other from being created.
     */
    public static final TruckServiceRequest INSTANCE = new TruckServiceRequest();

    private TruckServiceRequest() {
    }

    /**
     * 请求按通道开启对讲
     *
     * @param context 请求context
     * @param gpsNo 车辆设备号
     * @param callBack 数据回调
     */
    public RequestHandle requestIntercom(Context context, String gpsNo, ResultCallback<RealTimeVideoResponse> callBack) {
        Map<String, String> params = new HashMap();
        params.put("gpsno", gpsNo);
        // https is sent as the string "true", because this map holds only strings.
        params.put("https", "true");
        String url;
        if ("product".equals("env_test")){
            url = "http://dsp.test.example";
        }else{
            // The host comes from UrlUtils.getVegaHttpHostUrl(false), and each method appends its
            // own fixed path to it.
            url = UrlUtils.getVegaHttpHostUrl(false);
        }
        return postRequest(context, url + "/v1/g7s-producer/voice/intercom/intercom_by_channel", params, callBack);
    }

    /**
     * 请求流量套餐信息
     *
     * @param context 请求context
     * @param truckIds 车辆ID列表
     * @param callBack 数据回调
     */
    public RequestHandle queryTruckFlowUsage(@NotNull Context context, @NotNull String[] truckIds, @NotNull ResultCallback<List<RealTimeVideoResponseV2>> callBack) {
        Map<String, Object> params = new HashMap();
        // The whole array goes in as a single value; how it is turned into query text is decided
        // by the inherited getRequest.
        params.put("truckIds", truckIds);
        String url;
        if ("product".equals("env_test")){
            url = "http://dsp.test.example";
        }else{
            url = UrlUtils.getVegaHttpHostUrl(false);
        }
        return getRequest(context, url + "/v1/fms-video-service/truck_flow_usage/query", params, callBack);
    }

    /**
     * 请求vega服务器获取车辆服务是否过期
     *
     * @param context 请求context
     * @param truckIds 车辆ID列表
     * @param callBack 数据回调
     */
    public RequestHandle queryServiceExpired(@NotNull Context context, @NotNull String[] truckIds, @NotNull ResultCallback<List<DeviceServiceStatusResV2>> callBack) {
        Map<String, Object> params = new HashMap();
        params.put("truckIds", truckIds);
        // capability is sent as the Integer 0, which the Object-valued map allows alongside the
        // truckIds array.
        params.put("capability", 0);
        String url;
        if ("product".equals("env_test")){
            url = "http://dsp.test.example";
        }else{
            url = UrlUtils.getVegaHttpHostUrl(false);
        }
        return getRequest(context, url + "/v1/gscc-service/truck/service_expired", params, callBack);
    }
}
