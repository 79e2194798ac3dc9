package com.bratavik.android.truck.manager.utils;

/**
 * Check code of the message summary, kept in the app preferences.
 */
public class AppPreferences {
    private static final String KEY_CHECK_CODE = "message_check_code";

    public static String getCheckCode() {
        return com.bratavik.android.truck.manager.util.AppPreferences.INSTANCE.getString(KEY_CHECK_CODE, "");
    }

    public static void saveCheckCode(String checkCode) {
        com.bratavik.android.truck.manager.util.AppPreferences.INSTANCE.putString(KEY_CHECK_CODE, checkCode);
    }
}
