package common.core.base.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import app.cache.ActivityScopedRequest;
import app.cache.CacheFactory;
import app.cache.ObjectCache;

/**
 * Base of a module cache store, with the accessor names the device failure module uses; see
 * {@link CacheFactory}.
 */
public abstract class BaseCache extends CacheFactory {

    protected BaseCache(String namespace) {
        super(namespace);
    }

    /**
     * An in-memory value; see {@link #getRequest}.
     */
    @NonNull
    protected <T> ActivityScopedRequest<T> getObjectCache(String key) {
        return getRequest(key);
    }

    /**
     * A file cache; see {@link #getObjectCache(String, int, ObjectCache.Converter)}.
     */
    protected <T extends Serializable> ObjectCache<T> getSerializableCache(String key, int groupType,
                                                                          @Nullable ObjectCache.Converter converter) {
        return getObjectCache(key, groupType, converter);
    }
}
