package com.bratavik.android.truck.manager.module.device_failure_report.cache;

import androidx.annotation.Nullable;

import app.cache.ObjectCache;

import java.util.ArrayList;

/**
 * @desc 模块相关的缓存
 */
public final class DeviceFailureCache {
    /**
     * These keys name the cache entries on storage; renaming them would likely orphan stored
     * values.
     */
    private static final String h1 = "h1";
    private static final String h2 = "h2";
    private static final String s1 = "s1";

    private DeviceFailureCache() {
    }

    @Nullable
    public static ObjectCache<ArrayList<String>> getRecentReasons() {
        // Both reason lists use expire policy 2 with no converter.
        return CacheStore.loadSerializable(h1, 2, null);
    }

    @Nullable
    public static ObjectCache<ArrayList<String>> getCommonReasons() {
        return CacheStore.loadSerializable(h2, 2, null);
    }

    public static boolean isTipShown() {
        // Defaults to false when the flag was never stored.
        return CacheStore.getPreferences(1).getBoolean(s1, false);
    }

    public static void setTipShown(boolean shown) {
        CacheStore.getPreferences(1).setBoolean(s1, shown);
    }
}
