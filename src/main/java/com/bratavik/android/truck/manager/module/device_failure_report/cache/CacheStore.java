/*
 * Holds one module-wide BaseCache, built eagerly under a fixed namespace string. Package-private
 * static methods expose its object, serializable and preference caches, so every class in this
 * package reaches the same store.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.ActivityScopedRequest;
import common.core.base.cache.BaseCache;
import app.cache.ObjectCache;
import app.cache.PreferenceCache;

import java.io.Serializable;

final class CacheStore extends BaseCache {

    /**
     * The instance is created when the class loads, and the private constructor keeps it the only
     * one.
     */
    private static CacheStore INSTANCE = new CacheStore();

    private CacheStore() {
        super("moduledevicefailurereport");
    }

    @NonNull
    static <T> ActivityScopedRequest<T> loadObject(String key) {
        return INSTANCE.getObjectCache(key);
    }

    static <T extends Serializable> ObjectCache<T> loadSerializable(String key, int expirePolicy, @Nullable ObjectCache.Converter converter) {
        return INSTANCE.getSerializableCache(key, expirePolicy, converter);
    }

    static PreferenceCache getPreferences(int expirePolicy) {
        return INSTANCE.getPreferenceCache(expirePolicy);
    }

}
