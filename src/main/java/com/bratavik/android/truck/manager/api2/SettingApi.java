/*
 * Reads and writes account settings on the server: notification preferences, push registration for
 * two push services, the alias-name option and the map aggregation option. Plain setters build a
 * string map and post it through BaseApi.request to a truck.setting. method URL. The two option
 * getters sit in front of a local cache, SessionStore for the alias option and RomCacheUtils for
 * aggregation. A cached value is handed to the callback at once and refreshed in the background,
 * while demo accounts and an empty cache go straight to the server. Their request helpers wrap the
 * caller's callback so that successful, in-range results are written back to the cache before
 * being forwarded.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.AliasOptionEntity;
import com.bratavik.android.truck.manager.net.entity.AliasOptionResponse;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.NotificationSettingResponse;
import com.bratavik.android.truck.manager.net.entity.PolymerizationOptionEntity;
import com.bratavik.android.truck.manager.net.entity.PolymerizationOptionResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号设置
 */
public final class SettingApi extends BaseApi {

    static final String SETTING_PREFIX = "truck.setting.";

    static final String GET_NOTICE_SETTING_METHOD = SETTING_PREFIX + "getNoticeSetting";
    static final String UPDATE_NOTICE_SETTING_METHOD = SETTING_PREFIX + "updateNoticeSetting";
    static final String UPDATE_PUSH_INFO_METHOD = SETTING_PREFIX + "updatePushInfo";
    static final String SET_ALIASNAME_OPTION_METHOD = SETTING_PREFIX + "setAliasnameOption";
    static final String GET_ALIASNAME_OPTION_METHOD = SETTING_PREFIX + "getAliasnameOption";
    static final String UPDATE_ALIYUN_PUSH_INFO_METHOD = SETTING_PREFIX + "updateAliyunPushInfo";
    static final String SET_MAP_AGGREGATION_METHOD = SETTING_PREFIX + "setMapAggregation";
    static final String GET_MAP_AGGREGATION_METHOD = SETTING_PREFIX + "getMapAggregation";

    private SettingApi() {
    }

    /**
     * 获取通知设置
     *
     * @param context
     * @param callback 回调
     * @return 请求凭证
     */
    public static RequestHandle getNoticeSetting(Context context,
            ResponseCallback<NotificationSettingResponse> callback) {
        String url = BaseApi.buildMethodUrl(GET_NOTICE_SETTING_METHOD, context);
        // URL building is kept apart from the request, so the package-level helper can be pointed
        // at any URL.
        return requestNoticeSetting(context, url, callback);
    }

    static RequestHandle requestNoticeSetting(Context context, String url,
            ResponseCallback<NotificationSettingResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // is_default is always "1" for this fetch; callers cannot change it.
        params.put("is_default", "1");
        return BaseApi.request(context, url, params, NotificationSettingResponse.class, callback, true);
    }

    /**
     * 更新通知设置
     *
     * @param context
     * @param settings 设置参数
     * @param callback 回调
     * @return 请求凭证
     */
    public static RequestHandle updateNoticeSetting(Context context, String settings,
            ResponseCallback<SimpleResponse> callback) {

        String url = BaseApi.buildMethodUrl(UPDATE_NOTICE_SETTING_METHOD, context);

        return requestUpdateNoticeSetting(context, settings, url, callback);

    }

    static RequestHandle requestUpdateNoticeSetting(Context context, String settings, String url,
            final ResponseCallback<SimpleResponse> callback) {

        Map<String, String> params = new HashMap<>();
        // The settings string is sent unchanged under "settings"; its format is up to the caller.
        params.put("settings", settings);

        return BaseApi.request(context, url, params, SimpleResponse.class, callback, true);
    }

    /**
     * 设置别名称呼
     *
     * @param context
     * @param option   别名称呼选项
     * @param callback 回调
     * @return 请求凭证
     */
    public static RequestHandle setAliasnameOption(Context context, int option,
            ResponseCallback<SimpleResponse> callback) {

        String url = BaseApi.buildMethodUrl(SET_ALIASNAME_OPTION_METHOD, context);

        return requestSetAliasnameOption(context, url, option, callback);

    }

    static RequestHandle requestSetAliasnameOption(Context context, String url, int option,
            final ResponseCallback<SimpleResponse> callback) {

        Map<String, String> params = new HashMap<>();
        // The option is sent as its decimal string under aliasname_option with no range check,
        // although the alias cache only accepts 0 to 2 when reading results back.
        params.put("aliasname_option", String.valueOf(option));

        return BaseApi.request(context, url, params, SimpleResponse.class, callback, true);
    }

    /**
     * 更新推送信息
     *
     * @param context
     * @param baiduUserId
     * @param baiduChannelId
     * @param isAndroidDevice
     * @param callback        回调
     * @return 请求凭证
     */
    public static RequestHandle updatePushInfo(Context context, String baiduUserId, String baiduChannelId,
            boolean isAndroidDevice, String tag,
            ResponseCallback<SimpleResponse> callback) {

        String url = BaseApi.buildMethodUrl(UPDATE_PUSH_INFO_METHOD, context);

        return requestUpdatePushInfo(context, baiduUserId, baiduChannelId, isAndroidDevice, tag, url, callback);

    }

    static RequestHandle requestUpdatePushInfo(Context context, String baiduUserId, String baiduChannelId,
            boolean isAndroidDevice, String tag, String url,
            final ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", baiduUserId);
        params.put("channel_id", baiduChannelId);
        params.put("tag", tag);
        // device_type is "android" when the flag is set and an empty string otherwise, never left
        // out; updateAliyunPushInfo follows the same rule.
        if (isAndroidDevice) {
            params.put("device_type", "android");
        } else {
            params.put("device_type", "");
        }
        return BaseApi.request(context, url, params, SimpleResponse.class, callback, true);
    }

    /**
     * 获取别名称呼设置
     *
     * @param context
     * @param callback 回调
     * @return 请求凭证
     */
    public static RequestHandle getAliasnameOption(Context context,
            ResponseCallback<AliasOptionResponse> callback) {
        // Both values are read before branching: the cached response decides whether the cache can
        // answer at all, and the login data decides whether it may.
        AliasOptionResponse cacheResponse = SessionStore.getAliasOptions();
        LoginDataEntity loginData = SessionStore.getLoginData();
        // 缓存的数据存在，直接回调
        if (cacheResponse != null) {
            // 如果是演示账号，每次都要获取最新的数据
            if (loginData != null && loginData.isDemoAccount()) {
                // Demo accounts skip the cache and receive only the server result, so their
                // callback fires once.
                String url = BaseApi.buildMethodUrl(GET_ALIASNAME_OPTION_METHOD, context);
                return requestAliasOption(context, url, callback);
            }
            // 只回调缓存数据
            callback.onResult(0, cacheResponse);
            String url = BaseApi.buildMethodUrl(GET_ALIASNAME_OPTION_METHOD, context);
            return requestAliasOption(context, url, null);
        }
        // 缓存数据不存在，请求线上数据
        String url = BaseApi.buildMethodUrl(GET_ALIASNAME_OPTION_METHOD, context);
        // With an empty cache the caller waits for the server result, which requestAliasOption
        // stores if it is valid.
        return requestAliasOption(context, url, callback);
    }

    static RequestHandle requestAliasOption(Context context, String url,
            final ResponseCallback<AliasOptionResponse> callback) {
        // The caller's callback is wrapped rather than passed through, so the cache write always
        // comes first and a null callback is allowed.
        return BaseApi.request(context, url, null, AliasOptionResponse.class,
                new ResponseCallback<AliasOptionResponse>() {
                    @Override
                    public void onError2(int status, Throwable error) {
                        // 回调
                        if (null != callback) {
                            callback.onError2(status, error);
                        }
                    }

                    @Override
                    public void onResult(int status, AliasOptionResponse response) {
                        if (response.isSuccess()) {
                            // 处理返回数据
                            AliasOptionEntity data = response.getData();
                            if (data != null) {
                                // Only a successful response whose option is from 0 to 2 is
                                // cached, e.g. 2 is saved but 3 or -1 is not; the callback
                                // receives the response in every case.
                                if (data.getOption() >= 0 && data.getOption() <= 2) {
                                    SessionStore.saveAliasOptions(response);
                                }
                            }
                        }
                        // 回调
                        if (null != callback) {
                            callback.onResult(status, response);
                        }
                    }
                }, true);
    }

    /**
     * 推送信息更新(阿里云版本)
     *
     * @param context
     * @param deviceToken
     * @param isAndroidDevice
     * @param callback        回调
     * @return 请求凭证
     */
    public static RequestHandle updateAliyunPushInfo(Context context, String deviceToken, boolean isAndroidDevice,
            final ResponseCallback<SimpleResponse> callback) {

        Map<String, String> params = new HashMap<>();

        if (isAndroidDevice) {
            params.put("device_type", "android");
        } else {
            params.put("device_type", "");
        }

        // The push token goes under device_id, and enabled reports as "1" or "0" whether
        // notifications are allowed for this app at the moment of the call.
        params.put("device_id", deviceToken);
        params.put("enabled", NotificationManagerCompat.from(context).areNotificationsEnabled() ? "1" : "0");

        return BaseApi.request(context, BaseApi.buildMethodUrl(UPDATE_ALIYUN_PUSH_INFO_METHOD, context),
                params, SimpleResponse.class, callback, true);
    }

    /**
     * 在地图上聚合车辆
     * @param context 上下文环境
     * @param option 聚合选项
     * @param callback 回调
     * @return 请求凭证
     */
    public static RequestHandle setMapAggregation(Context context, int option,
            ResponseCallback<SimpleResponse> callback){
        Map<String , String> params = new HashMap<>();
        // The aggregation option is posted under the key "type" as its decimal string.
        params.put("type", String.valueOf(option));
        return BaseApi.request(context, BaseApi.buildMethodUrl(SET_MAP_AGGREGATION_METHOD, context), params,
                SimpleResponse.class, callback, true);
    }

    /**
     * 获得地图上聚合车辆的配置.
     * @param context context 上下文环境
     * @param callback 回调
     * @return 请求凭证
     */
    public static RequestHandle getMapAggregation(Context context,
            ResponseCallback<PolymerizationOptionResponse> callback) {
        // Follows the same cache-first scheme as getAliasnameOption, but reads from RomCacheUtils
        // and checks the callback for null before the immediate reply.
        PolymerizationOptionResponse cacheResponse = RomCacheUtils.getPolymerizationOption();
        LoginDataEntity loginData = SessionStore.getLoginData();
        // 缓存的数据存在，直接回调
        if (cacheResponse != null) {
            // 如果是演示账号，每次都要获取最新的数据
            if (loginData != null && loginData.isDemoAccount()) {
                String url = BaseApi.buildMethodUrl(GET_MAP_AGGREGATION_METHOD, context);
                return requestMapAggregation(context, url, callback);
            }
            // 只回调缓存数据
            if (callback != null) {
                callback.onResult(0, cacheResponse);
            }
            String url = BaseApi.buildMethodUrl(GET_MAP_AGGREGATION_METHOD, context);
            // The background refresh passes null, so a newer server value reaches only the cache
            // and is returned on the next call.
            return requestMapAggregation(context, url, null);
        }
        // 缓存数据不存在，请求线上数据
        String url = BaseApi.buildMethodUrl(GET_MAP_AGGREGATION_METHOD, context);
        return requestMapAggregation(context, url, callback);
    }

    private static RequestHandle requestMapAggregation(Context context, String url,
            ResponseCallback<PolymerizationOptionResponse> callback){
        return BaseApi.request(context, url, null, PolymerizationOptionResponse.class,
                new ResponseCallback<PolymerizationOptionResponse>() {
                    @Override
                    public void onError2(int status, Throwable error) {
                        // 回调
                        if (null != callback) {
                            callback.onError2(status, error);
                        }
                    }

                    @Override
                    public void onResult(int status, PolymerizationOptionResponse response) {
                        if (response.isSuccess()) {
                            // 处理返回数据
                            PolymerizationOptionEntity data = response.getData();
                            if (data != null) {
                                // Mirrors the alias check: results from 0 to 2 are cached, and
                                // anything else is forwarded but not stored.
                                if (data.getResult() >= 0 && data.getResult() <= 2) {
                                    RomCacheUtils.setPolymerizationOption(response);
                                }
                            }
                        }
                        // 回调
                        if (null != callback) {
                            callback.onResult(status, response);
                        }
                    }
                }, true);
    }
}
