package com.bratavik.android.truck.manager.ui.carmonitor.map

import com.chinawayltd.saas.gscc.map.model.MapMarker

class SubPointDataCallback(private val monitor: MapViewHolderByCarMonitor,
    private val callback: (Boolean) -> Unit): (Any?)->Unit {

    override fun invoke(p1: Any?) {
        return onDataLoaded(p1)
    }

    private fun onDataLoaded(result: Any?) {
        // A null result leaves the cluster map unchanged, but the map is still refreshed and the
        // callback still fires.
        result?.let { monitor.mapMarkers .putAll(result as Map<String, MapMarker>)}
        monitor.mapController.refresh()
        // tells the caller whether the map is zoomed in to level 19 or beyond
        callback(monitor.zoomLevel >= MapViewHolderByCarMonitor.TRUCK_ZOOM_LEVEL)
        return
    }
}
