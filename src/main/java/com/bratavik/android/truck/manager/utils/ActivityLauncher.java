package com.bratavik.android.truck.manager.utils;

import android.app.Activity;
import android.os.Bundle;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

import java.util.List;

/**
 * Screen starts of the notification, web page and report screens.
 */
public class ActivityLauncher {

    /**
     * Looks up the addresses of the details' positions in the background (see
     * AppNavigator.resolveGpsForDetails).
     */
    public static <T extends BaseNotificationDetail> void cacheDetails(Activity activity, List<T> details) {
        AppNavigator.resolveGpsForDetails(activity, details);
    }

    public static void startImagePicker(Activity activity) {
        AppNavigator.openImagePicker(activity);
    }

    public static void startTruckBrand(Activity activity, int requestCode) {
        AppNavigator.openTrafficBrandSearch(activity, requestCode);
    }

    /**
     * Opens report page pageId (an H5 page) with the title.
     */
    public static void launchReport(Activity activity, int pageId, String title) {
        InnerWebViewActivity.startWithTitle(activity, AppUrls.getPageUrl(pageId), title, false);
    }

    public static void openWebGuide(Activity activity, int pageId, String title) {
        launchReport(activity, pageId, title);
    }

    public static void launchSummaryPage(Activity activity, int pageId, String title) {
        launchReport(activity, pageId, title);
    }

    public static void startHardwareIntro(Activity activity, int pageId, String title) {
        launchReport(activity, pageId, title);
    }

    /** Opens the detail list of one truck's report for the period in the arguments. */
    public static void launchReports(Activity activity, Bundle data) {
        ReportNavigator.startSingleTruckDetailList(activity, data);
    }

    public static void launchAvgOil(Activity activity, Bundle data) {
        ReportNavigator.startSingleTruckAvgOilDetailList(activity, data);
    }

    public static void launchTotalOil(Activity activity, Bundle data) {
        ReportNavigator.startSingleTruckTotalOilDetailList(activity, data);
    }

    public static void startReportsList(Activity activity, Bundle data) {
        ReportNavigator.startSingleTruckDetailList(activity, data);
    }

    public static void startAvgOilReport(Activity activity, Bundle data) {
        ReportNavigator.startSingleTruckAvgOilDetailList(activity, data);
    }

    public static void startTotalOilReport(Activity activity, Bundle data) {
        ReportNavigator.startSingleTruckTotalOilDetailList(activity, data);
    }

    /** Opens the detail list of one driver's report for the period in the arguments. */
    public static void startSingleDriverDetailList(Activity activity, Bundle data) {
        ReportNavigator.startSingleDriverDetailList(activity, data);
    }

    public static void startSingleDriverReportsDetail(Activity activity, Bundle data) {
        ReportNavigator.startSingleDriverDetailList(activity, data);
    }

    /** Track replay of one truck over a single day; times are in seconds. */
    public static void startTruckDailyReport(Activity activity, String truckId, String truckName, long startSeconds, long endSeconds) {
        ServiceLocator.get(NavigationService.class).openEventReplayTrail(activity, truckId, truckName, startSeconds, endSeconds);
    }

    /** Opens the report where the unsigned trips of the range can be looked at. */
    public static void launchAddSign(Activity activity, long startTime, long endTime, int dateType) {
        ReportNavigator.startSingleTruckOil(activity, startTime, endTime, dateType);
    }

    /** Opens the report of one truck of the fleet statistics for the range. */
    public static void launchTruckReport(Activity activity, long startTime, long endTime, int dateType, String truckId, String truckName, boolean isFromTruck) {
        ReportNavigator.startSingleCarStatistics(activity, startTime, endTime, dateType, truckId, truckName, isFromTruck);
    }
}
