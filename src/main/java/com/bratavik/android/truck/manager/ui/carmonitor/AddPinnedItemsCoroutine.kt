/*
 * A suspending function object that wraps each car in a PinnedCarItem and inserts them into the
 * activity's pinned list, right after the newly pinned cars.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import com.bratavik.android.truck.manager.ui.carmonitor.helper.PinnedCarItem
import com.chinawayltd.saas.gscc.map.model.CarInfo
import kotlinx.coroutines.CoroutineScope

/**
 * 将车辆插入到新置顶车辆之后
 */
internal class AddPinnedItemsCoroutine(
        private val activity: CarMonitorActivity,
        private val appendPinnedCars: Map<String, CarInfo>,
        private val cars: Map<String, CarInfo>
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // The index assumes the new pinned items sit from index 1, as AppendPinnedItemsCoroutine
        // puts them; e.g. 3 new pinned cars gives index 4.
        return activity.pinnedItems.addAll(appendPinnedCars.size + 1, cars.values.map { PinnedCarItem(it) })
    }
}
