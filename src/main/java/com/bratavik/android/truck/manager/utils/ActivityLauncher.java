package com.bratavik.android.truck.manager.utils;

import android.app.Activity;

import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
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
}
