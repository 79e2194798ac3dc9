/*
 * Wraps one CacheFactory named "modulesmarttrailer" and offers package-level static accessors for
 * activity-scoped requests, object caches and preference caches. Each accessor forwards its
 * arguments to the single shared instance.
 */
package com.bratavik.android.truck.manager.module.trailer.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.ActivityScopedRequest;
import app.cache.CacheFactory;
import app.cache.ObjectCache;
import app.cache.PreferenceCache;

import java.io.Serializable;

final class TrailerStore extends CacheFactory {
    /**
     * Built eagerly when the class loads, so every static accessor reaches this same instance.
     */
    private static TrailerStore INSTANCE = new TrailerStore();

    private TrailerStore() {
        super("modulesmarttrailer");
    }

    @NonNull
    static <T> ActivityScopedRequest<T> getStore(String key) {
        return INSTANCE.getRequest(key);
    }

    static <T extends Serializable> ObjectCache<T> getSerializableStore(String key, int version,
        @Nullable ObjectCache.Converter converter) {
        return INSTANCE.getObjectCache(key, version, converter);
    }

    static PreferenceCache getIntStore(int type) {
        return INSTANCE.getPreferenceCache(type);
    }
}
