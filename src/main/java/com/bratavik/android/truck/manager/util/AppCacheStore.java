/*
 * Keeps one eagerly built cache, registered with BaseCache under the name "app", and passes key,
 * level and converter from three static methods straight to that instance.
 */
package com.bratavik.android.truck.manager.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.ActivityScopedRequest;
import common.data.app.cache.BaseCache;
import app.cache.ObjectCache;
import app.cache.PreferenceCache;

import java.io.Serializable;

/**
 * 应用数据缓存管理单元，可用于缓存对象数据、缓存非易失性存储偏爱设置数据等
 */
final class AppCacheStore extends BaseCache {

    private AppCacheStore() {
        super("app");
    }

    private static AppCacheStore instance = new AppCacheStore();

    @NonNull
    static <T> ActivityScopedRequest<T> getCacheObject(final String key) {
        return instance.getRequest(key);
    }

    /**
     * T comes only from the caller's type argument, so all users of one key and level must agree
     * on it.
     */
    static <T extends Serializable> ObjectCache<T> getSerializableCache(
            final String key, final int policy,
            final @Nullable ObjectCache.Converter converter) {
        return instance.getObjectCache(key, policy, converter);
    }

    static PreferenceCache getPreferences(final int policy) {
        return instance.getPreferenceCache(policy);
    }
}
