/*
 * Given a CarInfo, it builds a MapMarker with the referenced marker's type, stores it in the
 * holder's map and makes it the new reference; then, for null input too, it hands the referenced
 * marker and the list to handleClusterUpdate.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.map

import com.chinawayltd.saas.gscc.map.model.CarInfo
import com.chinawayltd.saas.gscc.map.model.MapMarker
import com.chinawayltd.saas.gscc.map.model.MarkerType
import java.util.concurrent.atomic.AtomicReference

class TruckPointCollector(private val markerRef: AtomicReference<MapMarker?>,
    private val monitor: MapViewHolderByCarMonitor,
    private val list: List<MapMarker>
): (Any?)->Unit {

    override fun invoke(p1: Any?) {
        collect(p1)
    }

    private fun collect(item: Any?) {
        val car = item as CarInfo?
        car?.let {
            val marker = MapMarker(it.id, markerRef.get()!!.type, car)
            // trucks are keyed by plate number, other markers by type and position
            val key = if (marker.type==MarkerType.TRUCK){
                marker.carInfo!!.plateNumber
            }else{
                "${marker.type.name},${marker.anchor.lat}," +
                        "${marker.center.lat},${marker.center.lng}"}
            monitor.mapMarkers [key] = marker
            markerRef.set(marker)
        }
        // A null item leaves the reference unchanged, so it must already hold a marker or this
        // throws.
        monitor.handleClusterUpdate(markerRef.get()!!, list)
    }

}
