/*
 * Singleton store for the fuel-map module: one BaseCache created eagerly under the namespace
 * NS_NAME. Its static methods hand out activity-scoped request entries by key, serializable object
 * caches by key and protection level, and preference caches by protection level, all from that one
 * instance.
 */
package com.bratavik.android.truck.manager.module.fuelmap.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.ActivityScopedRequest;
import common.data.app.cache.BaseCache;
import app.cache.ObjectCache;
import app.cache.PreferenceCache;

import java.io.Serializable;

/*package*/ final class FuelCacheStore extends BaseCache {

    final static private FuelCacheStore INSTANCE = new FuelCacheStore();

    @NonNull
    static <T> ActivityScopedRequest<T> getCacheEntry(String key){
        return INSTANCE.getRequest(key);
    }

    static <T extends Serializable> ObjectCache<T> getSerializableEntry(String key, int protection, @Nullable ObjectCache.Converter converter){
        return INSTANCE.getObjectCache(key, protection, converter);
    }

    static PreferenceCache getPreferences(int protection){
        return INSTANCE.getPreferenceCache(protection);
    }

    private FuelCacheStore() {
        super(NS_NAME);
    }

    private final static String NS_NAME = "modulefuelmap";
}
