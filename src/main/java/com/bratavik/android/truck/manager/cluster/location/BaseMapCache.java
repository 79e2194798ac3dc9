/*
 * Gives package code static access to one cache instance built with the name "basemap". Each open
 * method forwards its arguments to the matching BaseCache factory on that shared instance and
 * returns the result.
 */
package com.bratavik.android.truck.manager.cluster.location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.ActivityScopedRequest;
import common.app.base.cache.BaseCache;
import app.cache.ObjectCache;
import app.cache.PreferenceCache;

import java.io.Serializable;

final class BaseMapCache extends BaseCache {
	/**
	 * Created when the class loads; all three open methods go through this one object.
	 */
	private static BaseMapCache INSTANCE = new BaseMapCache();

	private BaseMapCache() {
		super("basemap");
	}

	@NonNull
	static <T> ActivityScopedRequest<T> openStore(String key) {
		return INSTANCE.newStore(key);
	}

	static <T extends Serializable> ObjectCache<T> openSerialStore(String key, int tag, @Nullable ObjectCache.Converter converter) {
		return INSTANCE.newSerialStore(key, tag, converter);
	}

	static PreferenceCache openCounter(int bucketSize) {
		return INSTANCE.newCounter(bucketSize);
	}

}
