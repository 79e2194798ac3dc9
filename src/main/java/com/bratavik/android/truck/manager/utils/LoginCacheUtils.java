package com.bratavik.android.truck.manager.utils;

import android.content.Context;

import com.bratavik.android.truck.manager.util.AppPreferences;

/**
 * The cached login form text of the common login flow.
 */
public class LoginCacheUtils {
    private static final String KEY_LOGIN_CACHE = "login_cache";

    /**
     * An empty value clears the cache.
     */
    public static void saveLoginCache(Context context, String value) {
        if (value == null || value.length() == 0) {
            AppPreferences.INSTANCE.clearStringValue(KEY_LOGIN_CACHE);
        } else {
            AppPreferences.INSTANCE.putString(KEY_LOGIN_CACHE, value);
        }
    }
}
