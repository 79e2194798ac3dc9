/*
 * Suspend task that marks the holder's map status as no longer changing and always returns null.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.map

import com.bratavik.android.truck.manager.tasks.TaskHold

class MapStatusChangeStartCoroutine(private val monitor: MapViewHolderByCarMonitor) : suspend (TaskHold) -> Any? {

    override suspend fun invoke(p1: TaskHold): Any? {
        monitor.setMapStatusChanging(false)
        return null
    }
}
