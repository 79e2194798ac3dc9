/*
 * Suspend task that ignores its TaskHold argument and returns whatever the holder's
 * buildClusterMap produces for the stored cluster and marker list.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.map

import com.bratavik.android.truck.manager.tasks.TaskHold
import com.chinawayltd.saas.gscc.map.model.MapMarker

class SubPointDataCoroutine(
    private val monitor: MapViewHolderByCarMonitor,
    private val pCluster: PointCluster,
    private val data: List<MapMarker>
) : suspend (TaskHold) -> Any? {

    override suspend fun invoke(p1: TaskHold): Any? {
        return monitor.buildClusterMap(pCluster, data)
    }
}
