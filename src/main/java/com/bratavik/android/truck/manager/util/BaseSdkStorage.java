/*
 * Shares one StoreFactory named "basesdk" across the package and exposes its three cache
 * constructors as static helpers, so callers never build a factory themselves.
 */
package com.bratavik.android.truck.manager.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.ActivityScopedRequest;
import app.cache.ObjectCache;
import app.cache.PreferenceCache;
import app.storage.cache.core.StoreFactory;

import java.io.Serializable;

final class BaseSdkStorage extends StoreFactory {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static BaseSdkStorage INSTANCE = new BaseSdkStorage();

    private BaseSdkStorage() {
        super("basesdk");
    }

    @NonNull
    static <T> ActivityScopedRequest<T> getStore(String key) {
        return INSTANCE.createStore(key);
    }

    static <T extends Serializable> ObjectCache<T> getCallbackStore(String key, int maxSize,
            @Nullable ObjectCache.Converter converter) {
        return INSTANCE.createObjectCache(key, maxSize, converter);
    }

    /**
     * The default value goes straight to the factory; unlike the other helpers, no key is taken.
     */
    static PreferenceCache getIntStore(int defaultValue) {
        return INSTANCE.createPreferenceCache(defaultValue);
    }
}
