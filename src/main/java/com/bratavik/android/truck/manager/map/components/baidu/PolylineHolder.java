/*
 * Collects polyline settings in one PolylineOptions, which BDMapView.addPolyline hands to the SDK
 * through toOptions before storing the resulting overlay. Setters must therefore run before
 * toOptions is added, and setOverlay must run before remove.
 */
package com.bratavik.android.truck.manager.map.components.baidu;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.overlay.PolylineApi;

import java.util.ArrayList;
import java.util.List;

public class PolylineHolder implements PolylineApi{

    private PolylineOptions options = new PolylineOptions();
    private Overlay overlay;

    @Override
    public void setWidth(int width) {
        options.width(width);
    }

    @Override
    public void setPoints(List<GeoPoint> points) {
        // A null or empty list leaves any previously set points unchanged.
        List<LatLng> latlngs = toLatLngList(points);
        if (latlngs != null) {
            options.points(latlngs);
        }
    }

    @Override
    public void setColor(int color) {
        options.color(color);
    }

    @Override
    public OverlayOptions toOptions() {
        return options;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void remove() {
        overlay.remove();
    }

    /**
     * Returns null, not an empty list, for null or empty input; each entry must be non-null.
     */
    private List<LatLng> toLatLngList(List<GeoPoint> points) {
        List<LatLng> latLngs = null;
        if (points != null && points.size() > 0) {
            latLngs = new ArrayList<>();
            for (GeoPoint point : points) {
                latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        return latLngs;
    }
}
