/*
 * A callable that passes the pinned cars and the isFetched flag on to the activity's
 * parsePinnedData, for use as a (Collection<CarInfo>, Boolean) -> Unit.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import com.chinawayltd.saas.gscc.map.model.CarInfo

/**
 * 函数引用：{@link CarMonitorActivity#parsePinnedData}
 */
internal class ParsePinnedDataReference(
        private val target: CarMonitorActivity
) : (Collection<CarInfo>, Boolean) -> Unit {

    override operator fun invoke(pinnedCars: Collection<CarInfo>, isFetched: Boolean) {
        target.parsePinnedData(pinnedCars, isFetched)
    }
}
