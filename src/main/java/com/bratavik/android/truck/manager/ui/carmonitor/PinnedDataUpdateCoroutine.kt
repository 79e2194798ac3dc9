/*
 * A suspending function object that goes through the fetched pinned data by car id and applies
 * each entry to the matching car in the shared pinned-car map, through the activity's
 * updatePinnedItem.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import com.chinawayltd.saas.gscc.map.model.CarInfo
import com.chinawayltd.saas.gscc.map.model.PinnedCarData
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * 用置顶数据更新已有的置顶车辆
 */
internal class PinnedDataUpdateCoroutine(
        private val result: Map<String, PinnedCarData>,
        private val pinnedCars: AtomicReference<HashMap<String, CarInfo>?>,
        private val activity: CarMonitorActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for ((carId, pinnedInfo) in result) {
            // The shared reference is read again for each entry and must not be null here, or !!
            // throws; ids with no matching car are skipped.
            pinnedCars.get()!![carId]?.let { activity.updatePinnedItem(it, pinnedInfo) }
        }
    }
}
