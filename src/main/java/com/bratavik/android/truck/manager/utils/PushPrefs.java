package com.bratavik.android.truck.manager.utils;

import android.content.Context;

import com.bratavik.android.truck.manager.util.AppPreferences;

/**
 * Whether this device is bound to the push service.
 */
public class PushPrefs {
    private static final String KEY_PUSH_BOUND = "push_bound";

    public static void setPushBound(Context context, boolean bound) {
        AppPreferences.putBoolean2(KEY_PUSH_BOUND, bound);
    }
}
