package common.app.base.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import app.cache.ActivityScopedRequest;
import app.cache.CacheFactory;
import app.cache.ObjectCache;
import app.cache.PreferenceCache;

/**
 * Base of a module cache store, with the accessor names the map module uses; see
 * {@link CacheFactory}.
 */
public abstract class BaseCache extends CacheFactory {

    protected BaseCache(String namespace) {
        super(namespace);
    }

    @NonNull
    protected <T> ActivityScopedRequest<T> newStore(String key) {
        return getRequest(key);
    }

    protected <T extends Serializable> ObjectCache<T> newSerialStore(String key, int groupType,
                                                                    @Nullable ObjectCache.Converter converter) {
        return getObjectCache(key, groupType, converter);
    }

    protected PreferenceCache newCounter(int groupType) {
        return getPreferenceCache(groupType);
    }
}
