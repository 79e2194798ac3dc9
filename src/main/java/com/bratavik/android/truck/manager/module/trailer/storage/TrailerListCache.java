/*
 * Keeps the trailer list in the serializable object cache under key "k1", version 1, with no
 * converter; both methods fetch that same store.
 */
package com.bratavik.android.truck.manager.module.trailer.storage;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.module.trailer.model.TruckNoItem;

import java.util.ArrayList;
import java.util.List;

public final class TrailerListCache {

    private TrailerListCache() {
    }

    @Nullable
    public static ArrayList<TruckNoItem> getTrailers() {
        return (ArrayList<TruckNoItem>) TrailerStore.getSerializableStore("k1", 1, null).getData();
    }

    public static void saveTrailers(List<TruckNoItem> status) {
        // The store's type must be Serializable, so a list that is not an ArrayList is copied into
        // one; null or an ArrayList is put as given.
        TrailerStore.getSerializableStore("k1", 1, null).put(status == null || status instanceof ArrayList? (ArrayList<TruckNoItem>) status
            : new ArrayList<TruckNoItem>(status));
    }
}
