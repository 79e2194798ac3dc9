package common.data.app.cache;

import app.cache.CacheFactory;

/**
 * Base of the app-level cache store; see {@link CacheFactory}.
 */
public abstract class BaseCache extends CacheFactory {

    protected BaseCache(String namespace) {
        super(namespace);
    }
}
