/*
 * Reads and writes the app's default SharedPreferences, obtained once from
 * BaseApplication.application when the class is loaded. Some methods are static, and the rest are
 * reached through the INSTANCE singleton. Getters return the default for a null or empty key
 * without reading, and most putters skip such keys. Writes go through apply(), except saveBoolean,
 * which commits. Check times and MD5s of downloaded resource configs use fixed keys through the
 * private stored-value helpers, and a few calls pass straight to PreferenceUtils.
 */
package com.bratavik.android.truck.manager.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.net.entity.EventFoldGroupResponse;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigEntity;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Final with a private constructor; INSTANCE is the only object and serves the non-static methods.
 */
public final class AppPreferences {

    /**
     * Key names for callers to pass to the accessors below; the class itself reads none of them.
     */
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

    /**
     * Entry point for the instance methods such as putString, getInt and getString.
     */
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
        // A null or empty key returns defValue without touching the preferences.
        if (!TextUtils.isEmpty(key)) {
            return preferences.getBoolean(key, defValue);
        }
        return defValue;
    }


    public final void putString(@Nullable String key, @Nullable String value) {
        // Both key and value must be non-empty. A null or empty value leaves the old value in
        // place, so clearing goes through clearStringValue.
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
        // Writes "" instead of removing the key and does not check the key. Afterwards
        // getString(key, "x") returns "" rather than "x".
        preferences.edit().putString(key, "").apply();
    }

    public final void putInt(@Nullable String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        preferences.edit().putInt(key, value).apply();
    }

    public final int getInt(@Nullable String key, int defValue) {
        // An empty or null key returns defValue, the same rule as getBoolean and getLong.
        return (!TextUtils.isEmpty(key)) ? preferences.getInt(key, defValue): defValue;
    }

    public final void putLong(@Nullable String key, @Nullable Long value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        // A null value is not written; the value is unboxed here.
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

    // ------------------------------------------------------------------ resource config state
    // Check times and MD5s of the downloaded resource configs, kept in the same preferences.

    private static String getStoredString(String key) {
        // The default "" means the MD5 getters return "" until something is stored. There is no
        // key check because these keys are fixed.
        return preferences.getString(key, "");
    }

    private static void putStoredString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private static void putStoredLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Same as putBoolean2: it skips an empty key and writes with apply().
     */
    public static void putBoolean(@Nullable String key, boolean value) {
        putBoolean2(key, value);
    }

    /**
     * Like putBoolean, but written at once (commit).
     */
    public static void saveBoolean(@Nullable String key, boolean value) {
        // commit() writes synchronously and its result is ignored; an empty key writes nothing.
        if (!TextUtils.isEmpty(key)) {
            preferences.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * Marks the subscribe dialog as handled; the main pages read it back through
     * RomCacheUtils.isSubscribeDialogShown and then offer the dialog no more.
     */
    public static void setSubscribeDialogShown(boolean shown) {
        // The flag is kept by PreferenceUtils, not in the preferences above.
        PreferenceUtils.setSwitch1Store4(shown);
    }

    public static boolean isMineDotRead() {
        // False until "mine_dot_read" is written; no method here writes that key.
        return preferences.getBoolean("mine_dot_read", false);
    }

    @Nullable
    public static SingleAppConfigEntity getSingleAppConfig() {
        // This method and setEventFoldGroup hand over to PreferenceUtils. Only the fold group's
        // MD5 and check time live in these preferences.
        return PreferenceUtils.getSingleAppConfig();
    }

    public static void setEventFoldGroup(EventFoldGroupResponse response) {
        PreferenceUtils.setEventFoldGroup(response);
    }

    public static String getEventFoldGroupMd5() {
        return getStoredString("event_fold_group_md5");
    }

    public static void setEventFoldGroupMd5(String md5) {
        putStoredString("event_fold_group_md5", md5);
    }

    /**
     * Check times are only written here; nothing in this class reads them back.
     */
    public static void setEventFoldGroupCheckTime(long time) {
        putStoredLong("event_fold_group_check_time", time);
    }

    public static String getResourceConfigMd5() {
        return getStoredString("resource_config_md5");
    }

    public static void setResourceConfigMd5(String md5) {
        putStoredString("resource_config_md5", md5);
    }

    public static void setResourceConfigCheckTime(long time) {
        putStoredLong("resource_config_check_time", time);
    }

    public static String getH5ZipMd5() {
        return getStoredString("h5_zip_md5");
    }

    public static void setH5ZipMd5(String md5) {
        putStoredString("h5_zip_md5", md5);
    }

    public static String getH5ResourceGroupMd5() {
        return getStoredString("h5_resource_group_md5");
    }

    public static void setH5ResourceGroupMd5(String md5) {
        putStoredString("h5_resource_group_md5", md5);
    }

    public static void setH5ResourceCheckTime(long time) {
        putStoredLong("h5_resource_check_time", time);
    }

    public static void setH5ResourceCacheEnabled(boolean enabled) {
        // Written with apply() like the other stored values; this class has no getter for it.
        preferences.edit().putBoolean("h5_resource_cache_enabled", enabled).apply();
    }
}
