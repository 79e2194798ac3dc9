package com.bratavik.android.truck.manager.util;

import java.util.List;

/**
 * Hands a page of trucks on to the truck list callback (see TruckListNotifier).
 */
public class GroupSender {

    public static void send(TruckListHelper.TruckListCallback callback, List trucks, int pageNo, int pageSize,
                            int totalCount) {
        TruckListNotifier.notifyTrucksPage(callback, trucks, pageNo, pageSize, totalCount);
    }
}
