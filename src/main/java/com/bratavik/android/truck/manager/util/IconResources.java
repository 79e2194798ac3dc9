package com.bratavik.android.truck.manager.util;

import android.content.Context;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;

/**
 * Bundled icons of the built-in apps, found by the app's label (the R.string.ic_* texts). Each
 * app has a large icon (grid) and a small one (compact list); an unknown label gets the default
 * app icon.
 */
public class IconResources {
    private static final int[][] ICONS = {
            {R.string.ic_gps_location, R.drawable.ic_gps_location_large, R.drawable.ic_gps_location_small},
            {R.string.ic_my_fleet, R.drawable.ic_my_fleet_large, R.drawable.ic_my_fleet_small},
            {R.string.ic_etc, R.drawable.ic_etc_large, R.drawable.ic_etc_small},
            {R.string.ic_mall, R.drawable.ic_mall_large, R.drawable.ic_mall_small},
            {R.string.ic_gcoin, R.drawable.ic_gcoin_large, R.drawable.ic_gcoin_small},
            {R.string.ic_wz_wallet, R.drawable.ic_wz_wallet_large, R.drawable.ic_wz_wallet_small},
    };

    private static int find(String label, int column) {
        Context context = BaseApplication.appContext;
        if (context != null && label != null) {
            for (int[] icon : ICONS) {
                if (label.equals(context.getString(icon[0]))) {
                    return icon[column];
                }
            }
        }
        return column == 1 ? R.drawable.ic_app_default_large : R.drawable.ic_app_default_small;
    }

    public static int getLargeIcon(String label) {
        return find(label, 1);
    }

    public static int getSmallIcon(String label) {
        return find(label, 2);
    }
}
