/*
 * A suspending function object that wraps each newly pinned car in a PinnedCarItem and inserts
 * them into the activity's pinned list starting at index 1, returning whether the list changed.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import com.bratavik.android.truck.manager.ui.carmonitor.helper.PinnedCarItem
import com.chinawayltd.saas.gscc.map.model.CarInfo
import kotlinx.coroutines.CoroutineScope

/**
 * 将新置顶车辆插入到列表第 1 项之后
 */
internal class AppendPinnedItemsCoroutine(
        private val activity: CarMonitorActivity,
        private val appendPinnedCars: Map<String, CarInfo>
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Index 1 leaves item 0 in place, and AddPinnedItemsCoroutine counts on this layout when
        // it works out its own insertion index.
        return activity.pinnedItems.addAll(1, appendPinnedCars.values.map { PinnedCarItem(it) })
    }
}
