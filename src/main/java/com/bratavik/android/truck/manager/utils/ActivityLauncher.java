package com.bratavik.android.truck.manager.utils;

import android.app.Activity;

import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.util.AppNavigator;

import java.util.List;

/**
 * Screen starts of the notification, image picker and truck brand screens.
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
}
