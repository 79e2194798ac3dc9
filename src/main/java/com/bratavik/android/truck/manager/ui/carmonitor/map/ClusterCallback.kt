/*
 * Acts as a BaseException handler that refreshes the map controller and then applies the cluster
 * with the received exception.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.map

import com.bratavik.android.truck.manager.error.BaseException

 class ClusterCallback(
     private val monitor: MapViewHolderByCarMonitor,
     private val pointCluster: PointCluster,
     private val callback: (Boolean) -> Unit): (BaseException)->Unit {

    override fun invoke(p1: BaseException) {
        return onResult(p1)
    }

    private fun onResult(exception: BaseException) {
        monitor.mapController.refresh()
        // The block hands the stored cluster and callback to the holder's enter-cluster step.
        monitor.mapController.applyCluster(true, exception) {
            monitor.doEnterClusterCallback(pointCluster, callback)
        }
    }

}
