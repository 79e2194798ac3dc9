/*
 * Static client calls for the home icon layout, phone-number change with SMS captchas, the
 * dialogue assistant, fuel summaries, client logs, feedback and promotion reports. Each method
 * builds a String-to-String parameter map, resolves its path with buildApiUrl and sends through
 * BaseApi.request, returning the handle so the caller can cancel. The two video methods instead go
 * through RequestHelper.getSigned with paths that start at the root and deliver to a
 * RequestHelper.ResultCallback. Methods are independent of one another; any ordering, such as
 * checking the old number's captcha before changing the number, is left to callers.
 */
package com.bratavik.android.truck.manager.api2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.AppConfigResponse;
import com.bratavik.android.truck.manager.net.entity.SetOrderEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.TruckVideoEntity;
import com.bratavik.android.truck.manager.smart.entity.DialogueResponse;
import com.bratavik.android.truck.manager.smart.entity.OilInfoResponse;
import com.bratavik.android.truck.manager.smart.entity.SmartSuggestionsResponse;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppApi extends BaseApi {
    //根据功能属性请求主页面顶部图标配置接口
    private static final String APP_ICON_PATH = "setting/appIcon/";
    //服务电话设置相关接口
    private static final String P_U_MOBILE_PATH = "user/mobile/";
    //车分析对话系统
    private static final String ROBOT_DIALOGUE_PATH = "robot/dialogue/";
    //燃油车助手获取当前能量信息
    private static final String LIQUIDOMETER_PATH = "liquidometer/liquidometer/";
    //获取云混接口
    private static final String P1_PROMOTION_INTERNALREPORT_PATH = "promotions/internal-report/";
    //客户端日志收集上传
    private static final String P1_APPLOG_CLIENT_LEG_PATH = "applog/client-log/";
    //根据功能属性请求主页面顶部图标配置接口
    private static final String GET_ORDER = "setting/appIcon/getOrder";
    //修改当前配置项及展示顺序
    private static final String SET_ORDER = "setting/appIcon/setOrder";
    //反馈提交接口
    private static final String FEEDBACK_REPORT_PATH = "feedback/report";
    //短信验证接口
    private static final String GET_OLD_CAPTCHA_PATH = "user/mobile/getOldCaptcha";
    //校验原手机号验证码
    private static final String CHECK_OLD_CAPTCHA_PATH = "user/mobile/checkOldCaptcha";
    //获取新手机号验证码
    private static final String GET_NEW_CAPTCHA_PATH = "user/mobile/getNewCaptcha";
    //修改手机号
    private static final String CHANGE_NUM_PATH = "user/mobile/change";
    //校验新手机号
    private static final String CHECK_NEW_NUMBER_PATH = "user/mobile/checkNewNumber";
    //上传客户端日志
    private static final String REPORT_CLIENT_LOG = "applog/client-log/report";
    //对话接受接口
    private static final String ACCEPT_DIALOGUE_PATH = "robot/dialogue/accept";
    // 获取车队视频列表
    private static final String FMSM_VIDEO_LIST = "/v1/fms-video-service/video/getRealTimeVideoList";
    // 获取车辆视频地址
    private static final String FMSM_VIDEO_BY_CHANNEL = "/v1/fms-video-service/video/getRealTimeVideoByChannel";
    //对话初始化接口
    private static final String WELCOME_DIALOGUE_PATH = "robot/dialogue/welcome";
    //能量概要聚合类接口
    private static final String OIL_SUMMARY_PATH = "liquidometer/liquidometer/oilSummary";
    //优惠券
    private static final String INTERNALREPORT_INFO_PATH = "promotions/internal-report/info";
    //settings
    private static final String SETTINGS_KEY = "settings";
    //appId
    private static final String APPID_KEY = "appId";
    //content
    private static final String CONTENT_KEY = "content";
    //mobile
    private static final String TELEPHONE_KEY = "telephone";
    //url list
    private static final String PICTUR_KEY = "pictures";
    //mobile
    private static final String MOBILE_KEY = "mobile";
    //短信验证码
    private static final String CAPTCHA_KEY = "captcha";
    //words
    private static final String WORDS_KEY = "words";
    //session id
    private static final String SESSION_KEY = "session_id";
    //页码
    private static final String PAGE_NUMBER_KEY = "pageNumber";
    //三方id
    private static final String THIRD_APPKEY = "thirdAppkey";
    //优惠券type
    private static final String TYPE_KEY = "type";
    //活动链接
    private static final String LINK_KEY = "link";

    /**
     * Parameter for submitInternalReport, whose value is either the device id or the reversed
     * token rather than a user-agent string.
     */
    private static final String USER_AGENT_KEY = "ua";

    /**
     * Parameter holding the log text sent by reportClientLog.
     */
    private static final String LOG_KEY = "log";

    /**
     * 通知服务器检测旧手机号，让用户收到验证码
     *
     * @param context  context
     * @param mobile   手机号码
     * @param captcha  验证码
     * @param callback 回调
     * @return {@link HttpClient.RequestHandle}
     */
    public static RequestHandle checkOldCaptcha(Context context, String mobile, String captcha,
                                                           ResponseCallback<SimpleResponse> callback) {
        // Both values are sent exactly as given, with no trimming or format check.
        Map<String, String> params = new HashMap<String, String>();
        params.put(MOBILE_KEY, mobile);
        params.put(CAPTCHA_KEY, captcha);

        return request(context, buildApiUrl(context, CHECK_OLD_CAPTCHA_PATH), params,
                SimpleResponse.class, callback, true);
    }

    /**
     * 车分析消息交互接口
     *
     * @param context   context
     * @param words     用户提问
     * @param sessionId 会话id
     * @param position  定位坐标
     * @param callback  回调
     * @return 网络请求
     */
    public static RequestHandle acceptDialogue(Context context, String words, String sessionId,
                                                          Map<String, String> position, ResponseCallback<DialogueResponse> callback) {
        // words is always sent, while session_id is added only when the id is non-empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put(WORDS_KEY, words);
        if (!android.text.TextUtils.isEmpty(sessionId)) {
            params.put(SESSION_KEY, sessionId);
        }

        if (position != null) {
            // Is applied after words and session_id, so a position entry with either name would
            // overwrite them.
            params.putAll(position);
        }

        return request(context, buildApiUrl(context, ACCEPT_DIALOGUE_PATH), params,
                DialogueResponse.class, callback, true);
    }

    /**
     * 获取主界面顶部图标配置接口
     *
     * @param context  context
     * @param callback 回调
     * @return 网络请求
     */
    public static RequestHandle getAppConfig(Context context, ResponseCallback<AppConfigResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the same fixed applevel and app version strings as setAppConfig, so the two must
        // be changed together.
        params.put("applevel", "70");
        params.put("appVersion", "4.1.9");

        return request(context, buildApiUrl(context, GET_ORDER), params, AppConfigResponse.class, callback, true);
    }

    /**
     * 获取新手机号验证码接口
     *
     * @param context  context
     * @param mobile   电话号码
     * @param callback 回调
     * @return 网络请求
     */
    public static RequestHandle getNewCaptcha(Context context, String mobile,
                                                         ResponseCallback<SimpleResponse> callback) {
        // Sends only the new number; the server is expected to send the captcha to that number.
        Map<String, String> params = new HashMap<String, String>();
        params.put(MOBILE_KEY, mobile);

        return request(context, buildApiUrl(context, GET_NEW_CAPTCHA_PATH), params, SimpleResponse.class, callback,
                true);
    }

    /**
     * 获取当前能量信息
     *
     * @param context    context
     * @param pageSize   分页大小
     * @param pageNumber 当前页数
     * @param from       每条能量来源
     * @param to         每条能量的到向
     * @param callback   回调
     * @return 网络请求
     */
    public static RequestHandle getOilSummary(Context context, int pageSize, int pageNumber, long from,
                                                         long to, ResponseCallback<OilInfoResponse> callback) {
        // Any argument that is zero or negative is left out of the request. For example, pageSize
        // 20, pageNumber 0, from 0 and to 1700 produce {"pageSize":"20","to":"1700"}.
        Map<String, String> params = new HashMap<String, String>();
        if (pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }

        if (pageNumber > 0) {
            params.put(PAGE_NUMBER_KEY, String.valueOf(pageNumber));
        }

        if (from > 0) {
            params.put("from", String.valueOf(from));
        }

        if (to > 0) {
            params.put("to", String.valueOf(to));
        }

        return request(context, buildApiUrl(context, OIL_SUMMARY_PATH), params,
                OilInfoResponse.class, callback, true);
    }

    /**
     * 通知服务器给老手机号发送短信验证码
     */
    public static RequestHandle getOldCaptcha(Context context, String mobile,
                                                         ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(MOBILE_KEY, mobile);

        return request(context, buildApiUrl(context, GET_OLD_CAPTCHA_PATH), params, SimpleResponse.class, callback,
                true);
    }

    /**
     * 获取实时视频列表
     *
     * @param context  context
     * @param truckId  车辆id
     * @param callback 回调
     * @return 网络请求
     */
    public static RequestHandle getRealTimeVideoList(Context context, String truckId,
                                                                RequestHelper.ResultCallback<TruckVideoEntity> callback) {
        // Goes through RequestHelper.getSigned instead of request, so the parsed result arrives
        // through ResultCallback.
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        return RequestHelper.getSigned(context, FMSM_VIDEO_LIST, params, callback);
    }

    /**
     * 获取摄像头播放地址
     *
     * @param context   context
     * @param gpsNo     车辆gps
     * @param channelNo 摄像头通道
     * @param callback  回调
     * @return 网络请求
     */
    public static RequestHandle getRealTimeVideoByChannel(Context context, String gpsNo, int channelNo,
                                                                     RequestHelper.ResultCallback<TruckVideoEntity.CameraInfo> callback) {
        Map<String, String> params = new HashMap<>();
        // The key is the lower-case "gpsno", unlike the mixed-case channelNo beside it.
        params.put("gpsno", gpsNo);
        params.put("channelNo", String.valueOf(channelNo));
        return RequestHelper.getSigned(context, FMSM_VIDEO_BY_CHANNEL, params, callback);
    }

    /**
     * 对话初始化
     *
     * @param context  context
     * @param callback 回调
     * @return 网络请求
     */
    public static RequestHandle getDialogueWelcome(Context context,
                                                              ResponseCallback<SmartSuggestionsResponse> callback) {
        // Sends no parameters; the handle still allows cancellation.
        Map<String, String> params = new HashMap<String, String>();
        return request(context, buildApiUrl(context, WELCOME_DIALOGUE_PATH), params,
                SmartSuggestionsResponse.class, callback, true);
    }

    /**
     * 上传客户端日志
     *
     * @param context  context
     * @param log      日志信息
     * @param callback 回调
     * @return 网络请求
     */
    public static RequestHandle reportClientLog(Context context, String log,
                                                           ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The whole log text travels as a single parameter value.
        params.put(LOG_KEY, log);
        return request(context, buildApiUrl(context, REPORT_CLIENT_LOG), params, SimpleResponse.class,
                callback, true);
    }

    /**
     * 提交优惠券
     *
     * @param context  context
     * @param type     活动类型
     * @param link     活动链接
     * @param callback 回调
     * @return 网络请求
     */
    public static RequestHandle submitInternalReport(Context context, int type, String link,
                                                                ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The type is sent as its decimal string, for example 3 becomes "3".
        params.put(TYPE_KEY, String.valueOf(type));
        params.put(LINK_KEY, link);
        // Experience accounts send the device id, and all other accounts send the reversed token
        // under the same key.
        if (EnvUtils.isExperienceAccount()) {
            params.put(USER_AGENT_KEY, DeviceUtils.getDeviceId(context));
        } else {
            params.put(USER_AGENT_KEY, EnvUtils.getReversedToken());
        }

        return request(context, buildApiUrl(context, INTERNALREPORT_INFO_PATH), params,
                SimpleResponse.class, callback, true);
    }

    /**
     * 上传当前配置
     *
     * @param context  context
     * @param settings 配置
     * @param callback 回调
     * @return 网络请求
     */
    public static RequestHandle setAppConfig(Context context, List<SetOrderEntity> settings,
                                                        ResponseCallback<AppConfigResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Serialises the whole settings list into one JSON string under the settings key.
        String jsonData = JsonUtils.toJsonOrNull(settings);

        params.put(SETTINGS_KEY, jsonData);
        // Must match the values sent by getAppConfig.
        params.put("applevel", "70");
        params.put("appVersion", "4.1.9");

        return request(context, buildApiUrl(context, SET_ORDER), params, AppConfigResponse.class, callback,
                true);
    }

    /**
     * 修改手机号
     */
    public static RequestHandle changeMobile(Context context, String mobile, String captcha,
                                                        ResponseCallback<SimpleResponse> callback) {
        // Sends the new number with its captcha; the server decides whether the pair is valid.
        Map<String, String> params = new HashMap<String, String>();
        params.put(MOBILE_KEY, mobile);
        params.put(CAPTCHA_KEY, captcha);

        return request(context, buildApiUrl(context, CHANGE_NUM_PATH), params, SimpleResponse.class, callback,
                true);
    }

    /**
     * 客户反馈接口
     *
     * @param activity    activity
     * @param path        来源页面
     * @param content     反馈内容
     * @param phoneNumber 联系方式
     * @param thirdAppKey 三方id
     * @param imageUrls   图片地址
     * @param callback    回调
     * @return 网络请求
     */
    public static RequestHandle submitFeedback(Activity activity, String path, String content,
                                                          String phoneNumber, String thirdAppKey,
                                                          List<String> imageUrls, ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Builds the resolution from the display metrics in pixels, for example "1080 X 2340".
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        String resolution = screenWidth + " X " + screenHeight;

        // A missing user name becomes an empty string, so the formatted message never shows
        // "null".
        String mobile = EnvUtils.getUserName();

        if (mobile == null) {
            mobile = "";
        }

        // Replaces the user's text with a resource-formatted message that adds the app version,
        // brand, model, resolution, OS release and user name.
        content = activity.getString(R.string.message_feedback_with_device_info, content,
                "4.1.9", Build.BRAND, Build.MODEL, resolution, String.valueOf(Build.VERSION.RELEASE),
                mobile);
        params.put(CONTENT_KEY, content);

        params.put(TELEPHONE_KEY, phoneNumber);

        if (!TextUtils.isEmpty(path)) {
            // The source page is sent under the appId key, and only when it is non-empty.
            params.put(APPID_KEY, path);
        }

        if (!TextUtils.isEmpty(thirdAppKey)) {
            params.put(THIRD_APPKEY, thirdAppKey);
        }

        if (imageUrls != null && !imageUrls.isEmpty()) {
            // The image URLs go as one JSON array string, and only when the list is non-empty.
            params.put(PICTUR_KEY, JsonUtils.toJsonOrNull(imageUrls));
        }

        return request(activity, buildApiUrl(activity, FEEDBACK_REPORT_PATH), params, SimpleResponse.class,
                callback, true);
    }

    /**
     * 验证新手机号
     */
    public static RequestHandle checkNewNumber(Context context, String mobile,
                                                          ResponseCallback<SimpleResponse> callback) {
        // Sends only the new number for the server to check.
        Map<String, String> params = new HashMap<String, String>();
        params.put(MOBILE_KEY, mobile);

        return request(context, buildApiUrl(context, CHECK_NEW_NUMBER_PATH), params, SimpleResponse.class, callback,
                true);
    }
}
