/*
 * Caches findViewById results in a SparseArray stored as the parent's tag, so repeat lookups skip
 * the tree; ids not found are searched again.
 */
package com.bratavik.android.truck.manager.util;

import android.util.SparseArray;
import android.view.View;

public final class ViewUtils {

	private ViewUtils() {

	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View parent, int id) {
		SparseArray<T> cache = (SparseArray<T>) parent.getTag();
		if (cache == null) {
			cache = new SparseArray<T>();
			parent.setTag(cache);
		}
		T v = cache.get(id);
		if (v == null) {
			v = (T) parent.findViewById(id);
			cache.put(id, v);
		}
		return v;
	}
}
