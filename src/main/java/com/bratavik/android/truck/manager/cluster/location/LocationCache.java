/*
 * Loads and saves one BrandCatalog in the serial store opened with key "k1" and tag 3, so both
 * methods read and write the same entry.
 */
package com.bratavik.android.truck.manager.cluster.location;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;

public final class LocationCache {

	private LocationCache() {

	}

	@Nullable
	public static BrandCatalog loadLocation() {
		return (BrandCatalog) BaseMapCache.openSerialStore("k1", 3, null).getData();
	}

	public static void saveLocation(BrandCatalog location) {
		BaseMapCache.openSerialStore("k1", 3, null).put(location);
	}
}
