/*
 * Keeps search histories, newest first, in ObjectCache stores, either as one list or as a map of
 * lists keyed by name. Each write reads the cached data, changes it through addRecent and puts the
 * whole value back, so nothing is stored until put. filterContaining is a separate helper that
 * keeps the items whose container check accepts the text.
 */
package com.bratavik.android.truck.manager.util;

import android.annotation.SuppressLint;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.ObjectCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHistory {

    public static interface Matchable {
        boolean container(String prefix);
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public static void removeEntry(@Nullable ObjectCache<HashMap<String, ArrayList<String>>> store,
                                   String key) {
        // A null store is ignored; when the cache holds no data, put still receives null.
        if (null == store) {
            return;
        }

        HashMap<String, ArrayList<String>> data = store.getData();
        if (null != data) {
            data.remove(key);
        }
        store.put(data);
    }

    /**
     * Each new entry is removed and reinserted at index 0, so duplicates move to the front and the
     * last argument ends up first. The list is then cut to maxCount when that is positive. E.g.
     * [b, a] with max 2 and new a, c gives [a, b], then [c, a, b], then [c, a].
     */
    private static ArrayList<String> addRecent(@IntRange(from = 1) int maxCount,
                                               ArrayList<String> store, String... newRecent) {
        if (null == store) {
            store = new ArrayList<>();
        }

        for (String recent : newRecent) {
            store.remove(recent);
            store.add(0, recent);
        }

        if (maxCount > 0 && store.size() > maxCount) {
            // subList is only a view, so it is copied into a new list.
            store = new ArrayList<>(store.subList(0, maxCount));
        }

        return store;
    }

    public static String[] getEntries(@Nullable ObjectCache<HashMap<String, ArrayList<String>>> store,
                                      String key) {
        // Null data or an absent key yields an empty array rather than null.
        HashMap<String, ArrayList<String>> data = ObjectCache.unwrap(store);
        List<String> entries = null == data ? null : data.get(key);
        return null == entries ? new String[0] : entries.toArray(new String[entries.size()]);
    }

    @SuppressWarnings({"WeakerAccess"})
    public static void putRecent(@Nullable ObjectCache<ArrayList<String>> store,
                                 @IntRange(from = 1) int maxCount, String... recent) {
        if (null == store) {
            return;
        }

        ArrayList<String> data = store.getData();
        store.put(addRecent(maxCount, data, recent));
    }

    @SuppressLint("Range")
    @SuppressWarnings("SameParameterValue")
    public static void putUnlimited(@Nullable ObjectCache<ArrayList<String>> store, String... recent) {
        // Integer.MIN_VALUE fails the maxCount > 0 test in addRecent, so the list is never
        // trimmed.
        putRecent(store, Integer.MIN_VALUE, recent);
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public static void putEntry(@Nullable ObjectCache<HashMap<String, ArrayList<String>>> store,
                                String key, @IntRange(from = 1) int maxCount, @NonNull String... newRecent) {
        if (null == store) {
            return;
        }

        HashMap<String, ArrayList<String>> data = store.getData();
        if (null == data) {
            data = new HashMap<>();
        }

        ArrayList<String> recentEntries = data.get(key);

        data.put(key, addRecent(maxCount, recentEntries, newRecent));

        store.put(data);
    }

    public static <T extends Matchable> List<T> filterContaining(List<T> source, String content) {
        // A null or empty source returns null, not an empty list; otherwise matches keep their
        // source order.
        if (source == null || source.isEmpty()) {
            return null;
        }

        List<T> matched = new ArrayList<>();

        for (T item : source) {
            if (item.container(content)) {
                matched.add(item);
            }
        }

        return matched;
    }
}
