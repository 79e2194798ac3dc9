package com.bratavik.android.truck.manager.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPreferences {

    @NotNull
    public static final String KEY_SHOW_INDEX_PERMISSION_GUIDE = "ShowIndexPermissionGuide";//首页权限引导

    @NotNull
    public static final String KEY_SHOW_GPS_PERMISSION = "KEY_ShowGPSPermission";//GPS定位权限

    @NotNull
    public static final String KEY_SHOW_GPS_PROCTOL = "KEY_ShowGPS_Proctol";//GPS定位协议

    @NotNull
    public static final String KEY_SHOW_PAY_PROCTOL = "KEY_ShowPAY_Proctol";//支付协议

    @NotNull
    public static final String KEY_SHOW_CAMEARA_PERMISSION = "KEY_ShowCamera_PERMISSION";//相机权限

    @NotNull
    public static final String KEY_PLAY_TIME_INDEX = "KEY_PLAY_TIME_INDEX";

    @NotNull
    public static final AppPreferences INSTANCE = new AppPreferences();

    private static final String TAG = AppPreferences.class.getSimpleName();

    public final String getTag() {
        return TAG;
    }

    /**
     * SharedPreferences 实例
     */
    private static final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication
            .application);

    private AppPreferences() {

    }

    /**
     * 根据key获取boolean值，若key为空则返回默认值
     * @param key
     * @param defValue
     * @return 如果key为空返回默认值
     */
    @JvmStatic
    public static final boolean getBoolean(@Nullable String key, boolean defValue) {
        // An empty or null key returns the default without touching preferences.
        if (!TextUtils.isEmpty(key)) {
            return preferences.getBoolean(key, defValue);
        }
        return defValue;
    }


    public final void putString2(@Nullable String key, @Nullable String value) {
        // Empty values are not written; use clearStringValue to blank a key.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        preferences.edit().putString(key, value).apply();
    }

    @JvmStatic
    public static final void putBoolean2(@Nullable String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        preferences.edit().putBoolean(key, value).apply();
    }

    public final void clearStringValue(@Nullable String key) {
        // Stores an empty string instead of removing the key, so reads return "" rather than the
        // default.
        preferences.edit().putString(key, "").apply();
    }

    public final void putInt2(@Nullable String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        preferences.edit().putInt(key, value).apply();
    }

    public final int getInt(@Nullable String key, int defValue) {
        return (!TextUtils.isEmpty(key)) ? preferences.getInt(key, defValue): defValue;
    }

    public final void putLong(@Nullable String key, @Nullable Long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null value is unboxed here and throws.
        preferences.edit().putLong(key, value).apply();
    }

    public final long getLong(@Nullable String key, long defaultValue) {
        return (!TextUtils.isEmpty(key)) ? preferences.getLong(key, defaultValue): defaultValue;
    }

    /**
     * 根据key获取String值，若key为空则返回默认值
     * @param key
     * @param defValue
     * @return 如果key为空返回默认值
     */
    @Nullable
    public final String getString(@Nullable String key, @Nullable String defValue) {
        return (!TextUtils.isEmpty(key)) ? preferences.getString(key, defValue): defValue;
    }

}
