package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Base of the per-module cache stores. Every store lives in its own namespace; the int given for
 * object and preference caches is the group type: 0 item, 1 normal, 2 per user, 3 folder,
 * 4 per user group.
 */
public abstract class CacheFactory {

    private final String namespace;

    protected CacheFactory(@NonNull String namespace) {
        this.namespace = namespace;
        AppConfig.registerCacheName(namespace);
    }

    /**
     * An in-memory value under the key.
     */
    @NonNull
    protected <T> ActivityScopedRequest<T> getRequest(String key) {
        return new ActivityScopedRequest<>(namespace + "/" + key);
    }

    /**
     * A file cache of the key; null for a per-user group type while no user is signed in.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Serializable> ObjectCache<T> getObjectCache(String key, int groupType,
                                                                    @Nullable ObjectCache.Converter converter) {
        return ObjectCache.createGroup(namespace, key, groupType, (ObjectCache.Converter<T>) converter);
    }

    /**
     * The preferences of this namespace; null for a per-user group type while no user is signed in.
     */
    protected PreferenceCache getPreferenceCache(int groupType) {
        return PreferenceCache.create(namespace, groupType);
    }
}
