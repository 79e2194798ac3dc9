package com.bratavik.android.truck.manager.permissionreq;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import h.b3.k_2;

import k.c.a.d_2;
import k.c.a.e_2;

public final class PermissionPreferences {

    @d_2
    public static final PermissionPreferences INSTANCE = new PermissionPreferences();

    private PermissionPreferences() {
    }

    private static final String TAG = PermissionPreferences.class.getSimpleName();

    @k_2
    public static final boolean getPreferenceBoolean(@d_2 Context context, @e_2 String key,
                                                     boolean defaultValue) {
        Context applicationContext = context.getApplicationContext();
        return !TextUtils.isEmpty(key) ? PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getBoolean(key, defaultValue) : defaultValue;
    }

    @k_2
    public static final void putPreferenceBoolean(@d_2 Context context, @e_2 String key,
                                                  boolean value) {
        if (TextUtils.isEmpty(key))
            return;
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean(key, value).apply();
    }

    public final String getTAG() {
        return TAG;
    }
}
