/*
 * Stores boolean flags in the app's default shared preferences through static helpers on a
 * singleton, so Kotlin and Java callers use the same calls. Both helpers go through the
 * application context, so any Context passed in reaches one shared store. A null or empty key
 * never touches storage: reads return the default and writes do nothing.
 */
package com.bratavik.android.truck.manager.permissionreq;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PermissionPreferences {

    @NotNull
    public static final PermissionPreferences INSTANCE = new PermissionPreferences();

    private PermissionPreferences() {
    }

    private static final String TAG = PermissionPreferences.class.getSimpleName();

    @JvmStatic
    public static final boolean getPreferenceBoolean(@NotNull Context context, @Nullable String key,
                                                     boolean defaultValue) {
        Context applicationContext = context.getApplicationContext();
        return !TextUtils.isEmpty(key) ? PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getBoolean(key, defaultValue) : defaultValue;
    }

    @JvmStatic
    public static final void putPreferenceBoolean(@NotNull Context context, @Nullable String key,
                                                  boolean value) {
        if (TextUtils.isEmpty(key))
            return;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean(key, value).apply();
    }

    public final String getTAG() {
        return TAG;
    }
}
