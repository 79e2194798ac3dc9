package com.bratavik.android.truck.manager.ui.carmonitor.map

import com.chinawayltd.saas.gscc.map.model.MapMarker
import kotlin.math.floor

/**
 * Groups map markers by a grid of gridSize degrees: the markers in one cell make one cluster.
 */
class PointCluster(val gridSize: Double) {

    /** The key of the grid cell the marker lies in. */
    fun cellOf(marker: MapMarker): String =
            "${floor(marker.center.lat / gridSize).toLong()},${floor(marker.center.lng / gridSize).toLong()}"

    companion object {
        /** The cell size for a zoom level: each level up halves it (1 degree at level 10). */
        fun forZoom(zoomLevel: Float): PointCluster = PointCluster(Math.pow(2.0, (10 - zoomLevel).toDouble()))
    }
}
