/*
 * Single BaseCache named "moduleviolation" behind three package-private accessors: activity-scoped
 * requests by key, versioned file stores for Serializable objects, and a versioned preference
 * store. Each accessor passes straight to the matching BaseCache getter.
 */
package com.bratavik.android.truck.manager.module.violation.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.ActivityScopedRequest;
import common.data.app.cache.BaseCache;
import app.cache.ObjectCache;
import app.cache.PreferenceCache;

import java.io.Serializable;

final class ViolationCache extends BaseCache {

    private static ViolationCache INSTANCE = new ViolationCache();

    private ViolationCache() {
        super("moduleviolation");
    }

    @NonNull
    static <T> ActivityScopedRequest<T> getObject(String key) {
        return INSTANCE.getRequest(key);
    }

    static <T extends Serializable> ObjectCache<T> getFileStore(String baseName, int version, @Nullable ObjectCache.Converter converter) {
        return INSTANCE.getObjectCache(baseName, version, converter);
    }

    static PreferenceCache getIntStore(int version) {
        return INSTANCE.getPreferenceCache(version);
    }
}
