package com.bratavik.android.truck.manager.util;

/**
 * The truck last chosen in car monitoring.
 */
public class AppPrefs {
    private static final String KEY_LAST_CAR_ID = "last_car_id";

    public static String getLastCarId() {
        return AppPreferences.INSTANCE.getString(KEY_LAST_CAR_ID, null);
    }
}
