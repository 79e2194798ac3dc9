/*
 * A suspending callable that passes the newly pinned cars and the cars to refresh on to the
 * activity's parseNewPinnedData, keeping the same argument order.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import com.chinawayltd.saas.gscc.map.model.CarInfo

/**
 * 函数引用：{@link CarMonitorActivity#parseNewPinnedData}
 */
internal class ParseNewPinnedDataReference(
        private val target: CarMonitorActivity
) : suspend (List<CarInfo>, List<CarInfo>) -> Unit {

    override suspend operator fun invoke(newPinnedCars: List<CarInfo>, refreshCars: List<CarInfo>) {
        return target.parseNewPinnedData(newPinnedCars, refreshCars)
    }
}
