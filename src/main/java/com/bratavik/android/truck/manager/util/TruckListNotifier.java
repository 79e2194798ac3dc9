/*
 * notifyPage passes its arguments straight to notifyTrucksPage, whose body is empty, so neither
 * method calls the callback or reads the list.
 */
package com.bratavik.android.truck.manager.util;

import java.util.List;

public final class TruckListNotifier {

	public static void notifyTrucksPage(TruckListHelper.TruckListCallback callback, List trucks, int pageNo, int pageSize, int totalCount) {
	}

	public static void notifyPage(TruckListHelper.TruckListCallback callback, List trucks, int pageNo, int pageSize, int totalCount) {
		notifyTrucksPage(callback, trucks, pageNo, pageSize, totalCount);
	}
}
