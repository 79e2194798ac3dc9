package com.bratavik.android.truck.manager.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.k0;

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

import f.d.a.a;

import g.a.a.c_2;

/**
 * 处理URL的scheme为g7smart:// 的url模式
 *
 */
public class AppRouteHandler extends a {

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


    public static boolean openRoute(Context context, String host, @k0 String params) {
        AppRouteHandler handler = new AppRouteHandler();
        final a.a_2 parsedInfo = handler.d(host, params, null);
        return parsedInfo.g == 0 ? handler.b(context, parsedInfo) == 0 : false;
    }


    @Override
    public int b(Context context, a.a_2 parsedInfo) {
        if (parsedInfo == null || parsedInfo.g != 0) return -10000;

        final Intent intent = new Intent();
        int code = 0;
        switch (parsedInfo.c) {
            case ROUTE_WEB:
                code = startWebPage(context, parsedInfo);
                break;
            case ROUTE_LOGIN:
                c_2.e().n(new TitleHolder());
                break;
            case ROUTE_GPS_LOCATION:
                GpsMapActivity.start2(context, null, parsedInfo.i.get("truckId"));
                break;
            case ROUTE_VIOLATION:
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
                DriverInfoMainActivity.startForResult((Activity) context, parsedInfo);
                break;
            default:
                code = -10004;
                break;
        }
        return code;
    }


    @Override
    protected void c() {
        a(ROUTE_WEB, null);
        a(ROUTE_LOGIN, null);
        a(ROUTE_GPS_LOCATION, null);
        a(ROUTE_TRUCK_TEAM, null);
        a(ROUTE_VIOLATION, null);
        a(ROUTE_LIVE_VIDEO, null);
        a(ROUTE_REPAIRS, null);
        a(ROUTE_EDIT_TRUCK, null);
        a(ROUTE_REPLACE_DRIVER, null);
    }

    int startEditTruck(Context context, a.a_2 parsedInfo) {
        final Intent intent = new Intent();
        intent.setClass(context, AddTruckActivity.class);

        boolean isEditByOcr = parsedInfo.i.containsKey("editByOcr") && !"0".equals(parsedInfo.i.get("editByOcr"));
        intent.putExtra("truck_id", parsedInfo.i.get("truckId"));
        intent.putExtra("extra_edit_by_ocr", isEditByOcr);

        if (!TextUtils.isEmpty(parsedInfo.e)) {
            intent.putExtra("json_call_back", parsedInfo.e);
            ((Activity) context).startActivityForResult(intent, parsedInfo.f);
        } else
            context.startActivity(intent);
        return 0;
    }

    int startRepairs(Context context, a.a_2 parsedInfo) {
        FailureItem failureItem = new FailureItem();
        failureItem.carNum = parsedInfo.i.get("carNum");
        failureItem.gpsNo = parsedInfo.i.get("gpsNo");
        if (TextUtils.isEmpty(failureItem.carNum) || TextUtils.isEmpty(failureItem.gpsNo)) {
            return -10002;
        }
        CallForRepairsActivity.startWithException((Activity) context, failureItem);
        return 0;
    }

    int startLiveVideo(Context context, a.a_2 parsedInfo) {
        final String truckId = parsedInfo.i.get("truckId");
        final String carNum = parsedInfo.i.get("carNum");
        if (TextUtils.isEmpty(truckId) || TextUtils.isEmpty(carNum)) return -10002;

        VideoActivity.start(context, truckId, carNum);
        return 0;
    }

    int startWebPage(Context context, a.a_2 parsedInfo) {
        final Intent intent = new Intent();
        String url = Uri.decode(parsedInfo.i.get("url"));
        if (TextUtils.isEmpty(url)) {
            return -10002;
        } else {
            try {
                String scheme = Uri.parse(url).getScheme();
                if (scheme.toLowerCase().startsWith("http")) {    // http协议的URL均直接打开webview
                    intent.setClass(context, GeneralWebActivity.class);
                    intent.putExtra("PAGE_URL", url);
                    intent.putExtra("TITLE_VALUE", parsedInfo.d);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (SCHEME.equalsIgnoreCase(scheme)) {
                    // 不允许再嵌套打开本scheme的URL
                    return -10002;
                } else {    // 支持其他Intent协议
                    if (!AppNavigator.openExternalUrl(context, url)) {
                        return -10002;
                    }
                }
            } catch (Throwable e) {
                return -10002;
            }
        }
        return 0;
    }

}
