package com.bratavik.android.truck.manager.ui.carmonitor.map

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bratavik.android.truck.manager.error.BaseException
import com.bratavik.android.truck.manager.ui.carmonitor.CarMonitorActivity
import com.chinawayltd.saas.gscc.map.model.CarInfo
import com.chinawayltd.saas.gscc.map.model.MapMarker
import com.chinawayltd.saas.gscc.map.model.MarkerType
import java.util.concurrent.atomic.AtomicReference

/**
 * The map side of 车辆监控: the vehicles as markers, clustered by PointCluster below
 * TRUCK_ZOOM_LEVEL, with zoom-in (leftButton) and zoom-out (rightButton) buttons that dim at the
 * zoom limits. The map itself is drawn by the map SDK, which is not served here: the holder keeps
 * the markers (mapMarkers) that would be drawn.
 */
class MapViewHolderByCarMonitor(val activity: CarMonitorActivity, val mapLayout: FrameLayout) {

    /** Whether each zoom button can be used at the current zoom level. */
    class ButtonState(val zoomInEnabled: Boolean, val zoomOutEnabled: Boolean)

    /** Redraws the markers of the holder and switches clustering on or off. */
    inner class MapController {
        /** How many times the markers were redrawn. */
        var refreshCount = 0
            private set
        var clustered = false
            private set

        fun refresh() {
            refreshCount++
        }

        /** error is the failure that led here, if any; clustering is applied all the same. */
        fun applyCluster(enter: Boolean, error: BaseException?, done: () -> Unit) {
            clustered = enter
            done()
        }
    }

    companion object {
        const val MIN_ZOOM_LEVEL = 4f
        const val MAX_ZOOM_LEVEL = 21f
        /** From this level on every vehicle is its own marker. */
        const val TRUCK_ZOOM_LEVEL = 19f
    }

    /** The markers on the map: trucks by plate, clusters by type and position. */
    val mapMarkers: MutableMap<String, MapMarker> = LinkedHashMap()
    val mapController = MapController()
    var leftButton: View? = null
    var rightButton: View? = null
    var selectedMarker: MapMarker? = null
        private set
    private var mapStatusChanging = false

    var zoomLevel: Float by EnabledAlphaObservable(12f, this)

    init {
        val buttons = LinearLayout(activity)
        leftButton = Button(activity).apply {
            text = "+"
            setOnClickListener { zoomLevel = (zoomLevel + 1).coerceAtMost(MAX_ZOOM_LEVEL) }
        }
        rightButton = Button(activity).apply {
            text = "-"
            setOnClickListener { zoomLevel = (zoomLevel - 1).coerceAtLeast(MIN_ZOOM_LEVEL) }
        }
        buttons.addView(leftButton)
        buttons.addView(rightButton)
        mapLayout.addView(buttons, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        zoomLevel = 12f
    }

    fun getButtonState(): ButtonState? =
            ButtonState((zoomLevel < MAX_ZOOM_LEVEL), (zoomLevel > MIN_ZOOM_LEVEL))

    fun setMapStatusChanging(changing: Boolean) {
        mapStatusChanging = changing
    }

    fun isMapStatusChanging(): Boolean = mapStatusChanging

    fun clearSelection() {
        selectedMarker = null
    }

    /** Shows the cars as markers, one per car, then clusters them for the zoom level. */
    fun showCars(cars: List<CarInfo>) {
        mapMarkers.clear()
        val markers = cars.map { MapMarker(it.id, MarkerType.TRUCK, it) }
        if (markers.isEmpty()) {
            mapController.refresh()
            return
        }
        val collector = TruckPointCollector(AtomicReference(markers[0]), this, markers)
        cars.forEach { collector.invoke(it) }
    }

    /** Once every marker of list is in, redraws and clusters the map. */
    fun handleClusterUpdate(marker: MapMarker, list: List<MapMarker>) {
        if (mapMarkers.size >= list.size) {
            mapController.refresh()
            mapController.applyCluster(true, null) { doEnterClusterCallback(PointCluster.forZoom(zoomLevel)) { } }
        }
    }

    /** The markers for data: each truck its own below TRUCK_ZOOM_LEVEL only when alone in its cell; else one cluster per cell. */
    fun buildClusterMap(pCluster: PointCluster, data: List<MapMarker>): Map<String, MapMarker> {
        val result = LinkedHashMap<String, MapMarker>()
        data.groupBy { pCluster.cellOf(it) }.forEach { (cell, markers) ->
            if (zoomLevel >= TRUCK_ZOOM_LEVEL || markers.size == 1) {
                markers.forEach { result[it.carInfo?.plateNumber ?: it.id] = it }
            } else {
                result["${MarkerType.CLUSTER.name},$cell"] = MapMarker(cell, MarkerType.CLUSTER, markers[0].carInfo)
            }
        }
        return result
    }

    /** Replaces the markers by their clusters and tells callback whether single trucks are shown. */
    fun doEnterClusterCallback(pointCluster: PointCluster, callback: (Boolean) -> Unit) {
        val clusters = buildClusterMap(pointCluster, mapMarkers.values.toList())
        mapMarkers.clear()
        SubPointDataCallback(this, callback).invoke(clusters)
    }
}
