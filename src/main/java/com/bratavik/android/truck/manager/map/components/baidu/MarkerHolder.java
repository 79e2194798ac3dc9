/*
 * Wraps the marker overlay that BDMapView.createMarker adds, so callers can move, rotate, re-icon
 * or remove it. Each call casts the stored Overlay to Marker, so setOverlay must have received a
 * marker before any other call.
 */
package com.bratavik.android.truck.manager.map.components.baidu;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.overlay.MarkerApi;

public class MarkerHolder implements MarkerApi{

    private Overlay overlay;

    @Override
    public void setPosition(GeoPoint position) {
        ((Marker) overlay).setPosition(new LatLng(position.getLatitude(), position.getLongitude()));
    }

    @Override
    public GeoPoint getPosition() {
        // Returns a new GeoPoint built from the marker's current LatLng.
        LatLng point = ((Marker) overlay).getPosition();
        return new GeoPoint(point.latitude, point.longitude);
    }

    @Override
    public void setRotation(float rotation) {
        ((Marker) overlay).setRotate(rotation);
    }

    @Override
    public void setIconFromView(View view) {
        ((Marker) overlay).getIcon().recycle();
        ((Marker) overlay).setIcon(BitmapDescriptorFactory.fromView(view));
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void remove() {
        overlay.remove();
    }

    @Override
    public Overlay toOverlay() {
        return overlay;
    }
}
