package com.bratavik.android.truck.manager.util;

/**
 * Shortcuts to entries kept by PreferenceUtils: the last location upload time (seconds, read
 * back by RomCacheUtils.getLocationUploadTime), the numbered timestamp 2 and strings 2 and 3.
 */
public class AppCacheHelper {
    private static final String KEY_LOCATION_UPLOAD_TIME = "ach_nt1";

    public static void setLocationUploadTime(long seconds) {
        AppCacheStore.getPreferences(1).setLong(KEY_LOCATION_UPLOAD_TIME, seconds);
    }

    public static long getLocationUploadTime() {
        return AppCacheStore.getPreferences(1).getLong(KEY_LOCATION_UPLOAD_TIME, 0L);
    }

    public static long getTimestamp2() {
        return PreferenceUtils.getTimestamp2();
    }

    public static void clearTimestamp2() {
        PreferenceUtils.setTimestamp2(0L);
    }

    public static void clearStoredString2() {
        PreferenceUtils.clearStoredString2();
    }

    public static void clearStoredString3() {
        PreferenceUtils.setStoredString3("");
    }
}
