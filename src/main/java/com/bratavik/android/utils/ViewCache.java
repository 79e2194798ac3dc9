package com.bratavik.android.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * A utility class for caching views to avoid using {@link View#findViewById(int)} multiple times.
 */
public final class ViewCache {

    private ViewCache() {
    }

    /**
     * Find cached view with given id under parent view.
     * Once a view is found by this method, its reference will be cached within parent's tag, and always return by this method later.
     *
     * @param parentView parent view contains the view to retrieve.
     * @param id         id of the view to retrieve.
     * @return cached view or null.
     */
    public static <T extends View> T findCachedView(View parentView, int id) {
        // The parent's tag is taken over as the cache; any other object already stored in that tag
        // makes this cast fail.
        SparseArray<T> cachedViews = (SparseArray<T>) parentView.getTag();

        if (cachedViews == null) {
            cachedViews = new SparseArray<>();
            parentView.setTag(cachedViews);
        }

        T cachedView = cachedViews.get(id);

        // A view that is not found stays null and is looked up again on every call, since null
        // entries are never treated as cached.
        if (cachedView == null) {
            cachedView = parentView.findViewById(id);
            cachedViews.put(id, cachedView);
        }

        return cachedView;
    }
}
