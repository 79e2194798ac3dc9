/*
 * Turns app-internal link strings into screen launches. buildUrl composes g7smart links from a
 * host and key/value pairs, and route parses a link and dispatches it to an activity, a web page
 * or an event. route tries its branches in a fixed order: the g7smart scheme first, then the web
 * prefix, then substring checks for the ECU, GPS and suggestion links, and finally a match on the
 * text after the last slash. The first branch that fits wins, and the boolean result says whether
 * the link was taken. All members are static and the class keeps no mutable state.
 */
package com.bratavik.android.truck.manager.smart.status;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.gps.ui.GpsMapActivity;
import com.bratavik.android.truck.manager.module.device_failure_report.CallForRepairsActivity;
import com.bratavik.android.truck.manager.module.device_failure_report.SelfServiceActivity;
import com.bratavik.android.truck.manager.module.device_failure_report.SmartMonitorActivity;
import com.bratavik.android.truck.manager.module.fuelmap.DiscountFuelActivity;
import com.bratavik.android.truck.manager.module.myteam.MyTeamActivity;
import com.bratavik.android.truck.manager.module.report.OilConsumptionContainerActivity;
import com.bratavik.android.truck.manager.module.report.fragment.FleetOilConsumptionFragment;
import com.bratavik.android.truck.manager.module.trailer.SmartTrailerMainActivity;
import com.bratavik.android.truck.manager.module.violation.ViolationMainActivity;
import com.bratavik.android.truck.manager.smart.OilInfoActivity;
import com.bratavik.android.truck.manager.smart.entity.SmartSuggestionEvent;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.ui.message.MessageCenterActivity;
import com.bratavik.android.truck.manager.ui.feedback.FeedBackEditActivity;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.video.VideoActivity;
import com.bratavik.android.truck.manager.web.ExternalWebViewActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.PluginWebViewActivity;
import com.bratavik.android.truck.manager.web.ThirdPartyWebPageActivity;
import com.bratavik.android.truck.manager.web.jsbridge.AppRouteHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 处理智能前装模块跳页
 * <p>
 * 提醒页面跳转命名规则统一如下 ：
 * 前缀智能前装前缀(g7smart://) + host + 参数
 */
public final class SmartRouter {

    private static final String TAG = "RouterUtils";

    /**
     * This is the scheme buildUrl writes, and the first one route checks before handing the link
     * to AppRouteHandler.
     */
    private static final String SCHEME = "g7smart";

    private static final String KEY_URL = "url";

    private static final String KEY_TYPE = "type";

    private static final String KEY_START_TIME = "startTime";

    private static final String KEY_QUESTION = "question";

    private static final String KEY_APP_ID = "appId";

    private static final String KEY_APP_NAME = "appName";

    private static final String KEY_TRUCK_ID = "truckId";
    /**
     * 视频
     */
    public static final String VIDEO_HOST = "realtimevideo";

    private static final String PATH_SEPARATOR = "/";

    private static final String PARAM_SEPARATOR = "&";

    private static final String QUERY_START = "?";

    /**
     * Matched with a plain startsWith, so case and every character must agree.
     */
    private static final String WEB_URL_PREFIX = "g7://truckmanager/web";

    private static final String VIOLATION = "violation";

    private static final String VIOLATION_V2 = "violationv2";

    private static final String REPORT_CENTER = "reportCenter";

    private static final String MESSAGE_CENTER = "messageCenter";

    private static final String SCORE_CENTER = "scoreCenter";

    private static final String NOTICE_CENTER = "noticeCenter";

    private static final String MY_ACCOUNT = "myAccount";

    private static final String OIL_INFO = "oilInfo";

    private static final String ECU = "ecu";

    private static final String SUGGESTION = "suggestion";

    private static final String GPS_NATIVE = "gpsNative";

    private static final String SERVICE_CENTER = "serviceCenter";
    /**
     * 报修
     */
    private static final String REPAIRS = "repairs";
    /**
     * 商城
     */
    private static final String MALL = "mall";
    /**
     * 智能监控，区分大小写匹配
     */
    private static final String SMART_MONITORING = "smartMonitoring";
    /**
     * 加油地图
     */
    private static final String OIL_MAP = "oilMap";
    /**
     * 反馈
     */
    private static final String FEEDBACK = "feedback";
    /**
     * 拖车
     */
    private static final String SMART_TRAILER = "smartTrailer";
    /**
     * This query key is read only by the smartMonitoring branch and is passed on to
     * SmartMonitorActivity.
     */
    private static final String KEY_MSG_ID = "msgId";
    /**
     * 车队首页
     */
    private static final String TRUCK_TEAM = "truckTeam";
    /**
     * 外链接
     */
    private static final int TYPE_EXTERNAL_LINK = 1;
    /**
     * 第三方的webview
     */
    private static final int TYPE_THIRD_PARTY_WEB = 2;
    /**
     * 插件化的h5
     */
    private static final int TYPE_PLUGIN_H5 = 4;
    /**
     * App自带的h5
     */
    private static final int TYPE_INNER_H5 = 5;
    /**
     * 直接打开链接
     */
    private static final int TYPE_OPEN_URL = 6;
    /**
     * 外部web页面
     */
    private static final int TYPE_EXTERNAL_WEB = 7;

    private SmartRouter() {
    }

    public static String buildUrl(String host, String... params) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(host);
        // An odd count drops every pair, not just the last one, and returns scheme and host only;
        // null or no params give the same result.
        if (params != null && params.length > 0 && (params.length % 2 == 0)) {
            for (int i = 0; i < params.length; i += 2) {
                // A pair with an empty or null key is skipped while the remaining pairs are still
                // appended.
                if (!TextUtils.isEmpty(params[i])) {
                    builder.appendQueryParameter(params[i], params[i + 1]);
                }
            }
        }
        return builder.build().toString();
    }

    private static boolean isWebUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.startsWith(WEB_URL_PREFIX);
        }
        return false;
    }

    /**
     * Returns true when some branch took the link. It returns false for an empty link, a video
     * link lacking ids, or an unmatched tail. Number parsing of parameters is not caught, so a bad
     * value throws out of this method.
     */
    public static boolean route(Activity activity, String url) {
        AppLog.logInfo(TAG, activity + ",startActivity url:" + url);
        if (!TextUtils.isEmpty(url)) {
            //自定义协议 比如g7smart://
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();

            if (SCHEME.equals(scheme)) {
                // AppRouteHandler gets the first chance at every g7smart link; the video host is
                // handled here only when it declines.
                if (AppRouteHandler.openRoute(activity, url, "")) {
                    return true;
                } else if (VIDEO_HOST.equals(host)) {
                    //实时视频
                    String truckId = uri.getQueryParameter(KEY_TRUCK_ID);
                    String carnum = uri.getQueryParameter("carnum");
                    // Both truckId and carnum must be non-empty, otherwise the link is reported as
                    // not handled.
                    if (TextUtils.isEmpty(truckId) || TextUtils.isEmpty(carnum)) {
                        return false;
                    } else {
                        VideoActivity.start(activity, truckId, carnum);
                        return true;
                    }
                }
                // Any other g7smart host that AppRouteHandler declined is still reported as
                // handled, with nothing started.
                return true;
            }
            if (isWebUrl(url) && url.contains(PARAM_SEPARATOR)) {
                String param = uri.getQueryParameter(KEY_TYPE);
                String link = uri.getQueryParameter(KEY_URL);
                openWebPage(activity, link, param);
            } else if (url.contains(ECU) && url.contains(KEY_START_TIME)) {
                //ECU油耗
                String startTime = uri.getQueryParameter(KEY_START_TIME);
                // This branch is chosen by substring anywhere in the URL, not by host, so it wins
                // over every later branch whenever "ecu" and "startTime" both appear.
                Bundle bundle = new Bundle();
                // startTime=123456 becomes the long 123456; a missing or non-numeric value makes
                // Long.parseLong throw.
                bundle.putLong(KEY_START_TIME, Long.parseLong(startTime));
                OilConsumptionContainerActivity.start(activity, FleetOilConsumptionFragment.class.getName(), bundle);
            } else if (url.contains(GPS_NATIVE) && url.contains(KEY_APP_ID) && url.contains(KEY_APP_NAME)) {
                //车辆定位
                Uri decodedUri = Uri.parse(Uri.decode(url));
                // The whole URL is decoded once and reparsed, so parameters that arrive
                // percent-encoded inside another parameter become readable. appId must then parse
                // as an int or Integer.parseInt throws, while a missing truckId is passed on as
                // null.
                String appId = decodedUri.getQueryParameter(KEY_APP_ID);
                String appName = decodedUri.getQueryParameter(KEY_APP_NAME);
                String truckId = decodedUri.getQueryParameter(KEY_TRUCK_ID);
                App app = new App();
                app.setAppId(Integer.parseInt(appId));
                app.setAppName(appName);
                GpsMapActivity.startForTruck(activity, app, truckId);
            } else if (url.contains(SUGGESTION) && url.contains(QUERY_START)) {
                //提醒诊断-智能问答
                Set<String> parametersSet = uri.getQueryParameterNames();
                // Every query parameter is copied into the map with its decoded value; for a
                // repeated key, getQueryParameter keeps only the first value.
                Map<String, String> param = new HashMap<>();
                if (parametersSet != null) {
                    for (String parameter : parametersSet) {
                        param.put(parameter, uri.getQueryParameter(parameter));
                    }
                }
                SmartSuggestionEvent smartSuggestionEvent = new SmartSuggestionEvent();
                smartSuggestionEvent.setParam(param);
                // question is decoded a second time on top of getQueryParameter's own decoding, so
                // a doubly encoded question arrives as plain text.
                if (parametersSet != null && parametersSet.contains(KEY_QUESTION)) {
                    smartSuggestionEvent.setQuestion(Uri.decode(param.get(KEY_QUESTION)));
                }
                // No screen is started here: the event goes to EventBus subscribers, and route
                // still returns true.
                de.greenrobot.event.EventBus.getDefault().post(smartSuggestionEvent);
            } else {
                //严格匹配-相等  尾部
                String end = url.substring(url.lastIndexOf(PATH_SEPARATOR) + 1);
                if (VIOLATION.equalsIgnoreCase(end) || VIOLATION_V2.equalsIgnoreCase(end)) {
                    // Experience accounts are sent to the login screen instead of the violation
                    // screen.
                    if (EnvUtils.isExperienceAccount()) {
                        LoginActivity.start(activity, false);
                    } else {
                        ViolationMainActivity.start(activity);
                    }
                } else if (REPORT_CENTER.equalsIgnoreCase(end)) {
                    AppNavigator.openReportCenter(activity);
                } else if (MESSAGE_CENTER.equalsIgnoreCase(end)) {
                    MessageCenterActivity.start(activity);
                } else if (NOTICE_CENTER.equalsIgnoreCase(end)) {
                    // The notice and account links both restart MainActivity in a cleared task,
                    // with an extra naming the target page, and then finish the calling activity.
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("from_smart_assistant", true);
                    intent.putExtra("key_to_notification_page", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (MY_ACCOUNT.equalsIgnoreCase(end)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("from_smart_assistant", true);
                    intent.putExtra("key_to_setting_page", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (OIL_INFO.equalsIgnoreCase(end)) {
                    OilInfoActivity.launch(activity);
                } else if (SERVICE_CENTER.equalsIgnoreCase(end)) {
                    SelfServiceActivity.start(activity);
                } else if (REPAIRS.equalsIgnoreCase(end)) {
                    CallForRepairsActivity.startWithCheckState(activity, null);
                } else if (MALL.equalsIgnoreCase(end)) {
                    MainActivity.startMallTab(activity);
                } else if (SMART_MONITORING.equals(end) || end.startsWith(SMART_MONITORING + QUERY_START)) {
                    SmartMonitorActivity.start(activity, uri.getQueryParameter(KEY_MSG_ID));
                } else if (url.contains(OIL_MAP) && url.contains(KEY_APP_ID) && url.contains(KEY_APP_NAME)) {
                    //加油地图
                    Uri decodedUri = Uri.parse(Uri.decode(url));
                    // oilMap and feedback are matched by substring over the whole URL rather than
                    // by tail, and are reached only when no earlier tail matched. Decoding and
                    // appId parsing work as in the GPS branch.
                    String appId = decodedUri.getQueryParameter(KEY_APP_ID);
                    String appName = decodedUri.getQueryParameter(KEY_APP_NAME);
                    App app = new App();
                    app.setAppId(Integer.parseInt(appId));
                    app.setAppName(appName);
                    DiscountFuelActivity.start(activity, app);
                } else if (url.contains(FEEDBACK) && url.contains(KEY_APP_ID) && url.contains(KEY_APP_NAME)) {
                    //反馈
                    Uri decodedUri = Uri.parse(Uri.decode(url));
                    String appId = decodedUri.getQueryParameter(KEY_APP_ID);
                    String appName = decodedUri.getQueryParameter(KEY_APP_NAME);
                    // The feedback intent is built with 0 and null for its first and last extra
                    // arguments and started directly on the activity.
                    activity.startActivity(
                            FeedBackEditActivity.createIntent(activity, 0, Integer.parseInt(appId), appName, null));
                } else if (SMART_TRAILER.equalsIgnoreCase(end)) {
                    //拖车
                    SmartTrailerMainActivity.start(activity);
                } else if (TRUCK_TEAM.equalsIgnoreCase(end)) {
                    //车队首页
                    MyTeamActivity.launch(activity);
                } else {
                    // An unmatched tail is the only case outside the g7smart scheme that reports
                    // false.
                    return false;
                }
            }
            // Every branch outside the g7smart scheme that did not return false ends here,
            // including the web and suggestion branches that may open nothing.
            return true;
        }
        return false;
    }

    /**
     * Chooses the web container from the numeric type. Types 1 and 7 open ExternalWebViewActivity,
     * 2 the third-party page, 4 the plugin page and 5 the inner page, and 6 hands the url to
     * AppUtils.openUrl. An empty, non-numeric or unlisted type such as 3 opens nothing, yet route
     * has already committed to returning true.
     */
    private static void openWebPage(Activity activity, String url, String typeStr) {
        if (!TextUtils.isEmpty(typeStr)) {
            int type;
            try {
                type = Integer.parseInt(typeStr);
            } catch (NumberFormatException e) {
                return;
            }
            switch (type) {
                case TYPE_EXTERNAL_LINK:
                    ExternalWebViewActivity.openWebPage(activity, url, null, false);
                    break;
                case TYPE_THIRD_PARTY_WEB:
                    ThirdPartyWebPageActivity.startWebPage(activity, url, null, false);
                    break;
                case TYPE_PLUGIN_H5:
                    PluginWebViewActivity.startWebPageWithTitle(activity, url, null, false);
                    break;
                case TYPE_INNER_H5:
                    InnerWebViewActivity.startWithTitle(activity, url, null, false);
                    break;
                case TYPE_OPEN_URL:
                    AppUtils.openUrl(activity, url);
                    break;
                case TYPE_EXTERNAL_WEB:
                    ExternalWebViewActivity.openWebPage(activity, url, null, false);
                    break;
                default:
                    break;
            }
        }
    }
}
