/*
 * Works out how much screen height the system navigation bar takes. getNavigationBarSize first
 * reads a brand-dependent global setting to see whether the bar is hidden. If it is not hidden, it
 * checks the activity's navigationBarBackground view and, only when that view is visible, reads
 * the platform's navigation_bar_height dimension.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

public class NavigationBarHelper {
    public static int getNavigationBarHeight(Activity activity) {
        // Returns 0 when the bar view is missing or not visible; otherwise it returns the bar's
        // pixel height.
        return hasNavigationBar(activity) ? getNavigationBarHeightPx(activity) : 0;
    }

    // Vendor-specific global setting that is non-zero when the navigation bar is hidden.
    public static String getNavigationBarSettingKey() {
        // Each recognized brand maps to its own setting name, and an empty or unrecognized brand
        // falls back to navigationbar_is_min.
        String str = Build.BRAND;
        if (TextUtils.isEmpty(str)) {
            return "navigationbar_is_min";
        }
        if (str.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        }
        if (str.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        }
        if (str.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        }
        if (str.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        }
        return "navigationbar_is_min";
    }

    public static int getNavigationBarHeightPx(Context context) {
        // The dimension is looked up by name in the "android" package; getIdentifier returns 0
        // when the name is not found, which gives a height of 0.
        int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
    }

    public static int getNavigationBarSize(Context context) {
        if (isNavigationBarHidden(context)) {
            return 0;
        }
        // The cast requires an Activity, so any other Context throws ClassCastException here
        // whenever the bar is not reported hidden.
        return getNavigationBarHeight((Activity) context);
    }

    public static boolean hasNavigationBar(Activity activity) {
        View findViewById = activity.findViewById(android.R.id.navigationBarBackground);
        // A missing background view counts as having no bar.
        if (findViewById != null) {
            int visibility = findViewById.getVisibility();
            // 8 and 4 are View.GONE and View.INVISIBLE; only the remaining state, VISIBLE, counts
            // as a bar.
            return (visibility == 8 || visibility == 4) ? false : true;
        }
        return false;
    }

    public static boolean isNavigationBarHidden(Context context) {
        // A setting that is absent reads as the default 0, which means not hidden.
        return Settings.Global.getInt(context.getContentResolver(), getNavigationBarSettingKey(), 0) != 0;
    }
}
