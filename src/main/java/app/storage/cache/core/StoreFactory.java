package app.storage.cache.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import app.cache.ActivityScopedRequest;
import app.cache.CacheFactory;
import app.cache.ObjectCache;
import app.cache.PreferenceCache;

/**
 * Base of a module cache store, with the accessor names the base sdk storage uses; see
 * {@link CacheFactory}.
 */
public abstract class StoreFactory extends CacheFactory {

    protected StoreFactory(String namespace) {
        super(namespace);
    }

    /**
     * An in-memory value; see {@link #getRequest}.
     */
    @NonNull
    protected <T> ActivityScopedRequest<T> createStore(String key) {
        return getRequest(key);
    }

    /**
     * A file cache; see {@link #getObjectCache}.
     */
    protected <T extends Serializable> ObjectCache<T> createObjectCache(String key, int groupType,
                                                                       @Nullable ObjectCache.Converter converter) {
        return getObjectCache(key, groupType, converter);
    }

    /**
     * The preferences of this namespace; see {@link #getPreferenceCache}.
     */
    protected PreferenceCache createPreferenceCache(int groupType) {
        return getPreferenceCache(groupType);
    }
}
