package com.bratavik.android.truck.manager.util;

/**
 * Named boolean flags kept in the level 3 app preferences.
 */
public class AppBooleanHolder {

    public static boolean getBoolean(String key, boolean defValue) {
        return AppCacheStore.getPreferences(3).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        AppCacheStore.getPreferences(3).setBoolean(key, value);
    }
}
