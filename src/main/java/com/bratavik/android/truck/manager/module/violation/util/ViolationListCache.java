/*
 * Reads and writes two cached lists through ViolationCache's version-1 file stores, using key "k2"
 * for ViolationRecord lists and "k1" for CityViolationRule lists. The getters cast whatever the
 * store returns without a check and may return null.
 */
package com.bratavik.android.truck.manager.module.violation.util;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.module.violation.model.CityViolationRule;
import com.bratavik.android.truck.manager.module.violation.model.ViolationRecord;

import java.util.ArrayList;
import java.util.List;

public final class ViolationListCache {

    private ViolationListCache(){}

    @Nullable
    public static ArrayList<ViolationRecord> getViolationList() {
        return (ArrayList<ViolationRecord>)ViolationCache.getFileStore("k2", 1, null).getData();
    }

    @Nullable
    public static ArrayList<CityViolationRule> getRecordList() {
        return (ArrayList<CityViolationRule>)ViolationCache.getFileStore("k1", 1, null).getData();
    }

    public static void saveViolationList(List<ViolationRecord> list) {
        // The store is typed for ArrayList, so a null or ArrayList argument is passed on as it is
        // and any other List is first copied into a new ArrayList.
        ArrayList<ViolationRecord> result = (list == null || list instanceof ArrayList) ?
                (ArrayList<ViolationRecord>) list :
                new ArrayList<ViolationRecord>(list);

        ViolationCache
                .<ArrayList<ViolationRecord>>getFileStore("k2", 1, null)
                .put(result);
    }

    public static void saveRecordList(List<CityViolationRule> list) {
        // Same conversion as saveViolationList, written to the "k1" store.
        ArrayList<CityViolationRule> result = (list == null || list instanceof ArrayList) ?
                (ArrayList<CityViolationRule>) list :
                new ArrayList<CityViolationRule>(list);
        ViolationCache
                .<ArrayList<CityViolationRule>>getFileStore("k1", 1, null)
                .put(result);
    }
}
