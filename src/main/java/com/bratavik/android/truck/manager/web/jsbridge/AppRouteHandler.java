/*
 * Maps routes under the g7smart scheme to app screens or events. openRoute builds a new handler
 * and asks the PageRouter base to resolve a host and its params into a RouteResult. Only when that
 * result has code 0 does it pass the result to open. open switches on the route name and either
 * starts an activity or posts an event, returning 0 on success or the error code a helper reports.
 * registerRoutes hands the same route names to the base class, so the two lists must stay in step.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.gps.ui.GpsMapActivity;
import com.bratavik.android.truck.manager.module.device_failure_report.CallForRepairsActivity;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureItem;
import com.bratavik.android.truck.manager.module.myteam.MyTeamActivity;
import com.bratavik.android.truck.manager.module.violation.ViolationMainActivity;
import com.bratavik.android.truck.manager.ui.AddTruckActivity;
import com.bratavik.android.truck.manager.ui.DriverInfoMainActivity;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.video.VideoActivity;
import com.bratavik.android.truck.manager.web.GeneralWebActivity;

import foundation.core.base.PageRouter;

import de.greenrobot.event.EventBus;

/**
 * 处理URL的scheme为g7smart:// 的url模式
 *
 */
public class AppRouteHandler extends PageRouter {

    /**
     * Passed to the base constructor; startWebPage also rejects any url with this scheme, so one
     * route cannot open another route of the same scheme.
     */
    static final String SCHEME = "g7smart";
    static final String ROUTE_WEB = "web";
    static final String ROUTE_LOGIN = "login";
    static final String ROUTE_TRUCK_TEAM = "truckTeam";
    static final String ROUTE_GPS_LOCATION = "gpsLocation";
    static final String ROUTE_VIOLATION = "violation";
    static final String ROUTE_LIVE_VIDEO = "liveVideo";
    /**
     * 报修
     */
    static final String ROUTE_REPAIRS = "repairs";
    /**
     * 车型编辑
     */
    static final String ROUTE_EDIT_TRUCK = "editTruck";

    static final String ROUTE_REPLACE_DRIVER = "replaceDriver";

    public AppRouteHandler() {
        super(SCHEME);
    }


    /**
     * Returns true only when both resolve and open report 0; if resolve fails, open is never
     * called and nothing starts.
     */
    public static boolean openRoute(Context context, String host, @Nullable String params) {
        AppRouteHandler handler = new AppRouteHandler();
        final RouteResult parsedInfo = handler.resolve(host, params, null);
        return parsedInfo.code == 0 ? handler.open(context, parsedInfo) == 0 : false;
    }


    @Override
    public int open(Context context, RouteResult parsedInfo) {
        // A null or failed result returns -10000 without touching the context, a code distinct
        // from CODE_NO_ROUTE and CODE_INVALID_PARAM.
        if (parsedInfo == null || parsedInfo.code != 0) return -10000;

        // This shared Intent is used only by the violation and truckTeam cases; the helper methods
        // build their own.
        final Intent intent = new Intent();
        int code = 0;
        switch (parsedInfo.route) {
            case ROUTE_WEB:
                code = startWebPage(context, parsedInfo);
                break;
            case ROUTE_LOGIN:
                // The login route opens no screen: it only posts a TitleHolder on the default
                // EventBus and reports success.
                EventBus.getDefault().post(new TitleHolder());
                break;
            case ROUTE_GPS_LOCATION:
                // truckId is passed through unchecked and the title is always null; unlike the
                // live video route, a missing truckId is not rejected.
                GpsMapActivity.startWithTitle(context, null, parsedInfo.params.get("truckId"));
                break;
            case ROUTE_VIOLATION:
                // Experience accounts are sent to the login screen instead of the violation
                // screen; both branches return 0.
                if (EnvUtils.isExperienceAccount()) {
                    LoginActivity.start(context, false);
                } else {
                    intent.setClass(context, ViolationMainActivity.class);
                    context.startActivity(intent);
                }

                break;
            case ROUTE_LIVE_VIDEO:
                code = startLiveVideo(context, parsedInfo);
                break;
            case ROUTE_REPAIRS:
                code = startRepairs(context, parsedInfo);
                break;
            case ROUTE_TRUCK_TEAM:
                intent.setClass(context, MyTeamActivity.class);
                context.startActivity(intent);
                break;
            case ROUTE_EDIT_TRUCK:
                code = startEditTruck(context, parsedInfo);
                break;
            case ROUTE_REPLACE_DRIVER:
                // The context is cast to Activity, so this route, startRepairs, and startEditTruck
                // with a callback throw ClassCastException when given a non-Activity context.
                DriverInfoMainActivity.startForResult((Activity) context, parsedInfo);
                break;
            default:
                // An unregistered or unknown route starts nothing and reports CODE_NO_ROUTE.
                code = CODE_NO_ROUTE;
                break;
        }
        return code;
    }


    @Override
    protected void registerRoutes() {
        // Each name registered here must also have a case in open, or it falls to the default
        // branch and reports CODE_NO_ROUTE.
        registerRoute(ROUTE_WEB, null);
        registerRoute(ROUTE_LOGIN, null);
        registerRoute(ROUTE_GPS_LOCATION, null);
        registerRoute(ROUTE_TRUCK_TEAM, null);
        registerRoute(ROUTE_VIOLATION, null);
        registerRoute(ROUTE_LIVE_VIDEO, null);
        registerRoute(ROUTE_REPAIRS, null);
        registerRoute(ROUTE_EDIT_TRUCK, null);
        registerRoute(ROUTE_REPLACE_DRIVER, null);
    }

    int startEditTruck(Context context, RouteResult parsedInfo) {
        final Intent intent = new Intent();
        intent.setClass(context, AddTruckActivity.class);

        // OCR editing is on when the key is present and its value is anything but "0": "1" or ""
        // gives true, while "0" or a missing key gives false.
        boolean isEditByOcr = parsedInfo.params.containsKey("editByOcr") && !"0".equals(parsedInfo.params.get("editByOcr"));
        intent.putExtra("truck_id", parsedInfo.params.get("truckId"));
        intent.putExtra("extra_edit_by_ocr", isEditByOcr);

        // With a callback, the screen is started for a result using parsedInfo.requestCode and the
        // callback travels as the json_call_back extra; without one it is a plain start. Both
        // paths return 0.
        if (!TextUtils.isEmpty(parsedInfo.callback)) {
            intent.putExtra("json_call_back", parsedInfo.callback);
            ((Activity) context).startActivityForResult(intent, parsedInfo.requestCode);
        } else
            context.startActivity(intent);
        return 0;
    }

    int startRepairs(Context context, RouteResult parsedInfo) {
        FailureItem failureItem = new FailureItem();
        failureItem.carNum = parsedInfo.params.get("carNum");
        failureItem.gpsNo = parsedInfo.params.get("gpsNo");
        // Both carNum and gpsNo are required; if either is null or empty, the method returns
        // before any screen starts.
        if (TextUtils.isEmpty(failureItem.carNum) || TextUtils.isEmpty(failureItem.gpsNo)) {
            return CODE_INVALID_PARAM;
        }
        CallForRepairsActivity.startWithException((Activity) context, failureItem);
        return 0;
    }

    int startLiveVideo(Context context, RouteResult parsedInfo) {
        final String truckId = parsedInfo.params.get("truckId");
        final String carNum = parsedInfo.params.get("carNum");
        // Both truckId and carNum must be non-empty, or the method returns CODE_INVALID_PARAM and
        // no video screen opens.
        if (TextUtils.isEmpty(truckId) || TextUtils.isEmpty(carNum)) return CODE_INVALID_PARAM;

        VideoActivity.start(context, truckId, carNum);
        return 0;
    }

    int startWebPage(Context context, RouteResult parsedInfo) {
        final Intent intent = new Intent();
        String url = Uri.decode(parsedInfo.params.get("url"));
        if (TextUtils.isEmpty(url)) {
            return CODE_INVALID_PARAM;
        } else {
            try {
                // getScheme returns null for a url with no scheme, and the toLowerCase call below
                // then throws; the catch turns that into CODE_INVALID_PARAM.
                String scheme = Uri.parse(url).getScheme();
                // Any scheme that starts with "http", such as http or https, opens in
                // GeneralWebActivity. FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity
                // context.
                if (scheme.toLowerCase().startsWith("http")) {    // http协议的URL均直接打开webview
                    intent.setClass(context, GeneralWebActivity.class);
                    intent.putExtra("PAGE_URL", url);
                    intent.putExtra("TITLE_VALUE", parsedInfo.title);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (SCHEME.equalsIgnoreCase(scheme)) {
                    // 不允许再嵌套打开本scheme的URL
                    return CODE_INVALID_PARAM;
                } else {    // 支持其他Intent协议
                    // Any other scheme is handed to AppNavigator.openExternalUrl; a false result
                    // means nothing could open it.
                    if (!AppNavigator.openExternalUrl(context, url)) {
                        return CODE_INVALID_PARAM;
                    }
                }
            } catch (Throwable e) {
                // Any exception or error while parsing the url or launching the screen is reported
                // as CODE_INVALID_PARAM rather than propagated.
                return CODE_INVALID_PARAM;
            }
        }
        return 0;
    }

}
