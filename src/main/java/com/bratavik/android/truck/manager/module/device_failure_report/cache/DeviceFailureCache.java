/*
 * Exposes the module's persisted values by fixed keys through CacheStore: two string-list caches
 * and one boolean flag. The lists use serializable caches with expire policy 2 and no converter,
 * and the flag uses the preference cache with policy 1.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.cache;

import androidx.annotation.Nullable;

import app.cache.ObjectCache;

import java.util.ArrayList;

/**
 * @desc 模块相关的缓存
 */
public final class DeviceFailureCache {
    private static final String KR_RECENT_REASONS = "h1";
    private static final String KR_COMMON_REASONS = "h2";
    private static final String KR_TIP_SHOWN = "s1";

    private DeviceFailureCache() {
    }

    @Nullable
    public static ObjectCache<ArrayList<String>> getRecentReasons() {
        return CacheStore.loadSerializable(KR_RECENT_REASONS, 2, null);
    }

    @Nullable
    public static ObjectCache<ArrayList<String>> getCommonReasons() {
        return CacheStore.loadSerializable(KR_COMMON_REASONS, 2, null);
    }

    public static boolean isTipShown() {
        // The flag reads false until setTipShown has stored a value.
        return CacheStore.getPreferences(1).getBoolean(KR_TIP_SHOWN, false);
    }

    public static void setTipShown(boolean shown) {
        CacheStore.getPreferences(1).setBoolean(KR_TIP_SHOWN, shown);
    }
}
