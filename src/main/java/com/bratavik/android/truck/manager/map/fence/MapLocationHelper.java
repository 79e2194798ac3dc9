/*
 * Shows the device's own position as a marker on the map. The constructor turns off the map's
 * built-in location layer and starts a LocationHelper client whose callback is the inner
 * LocationListener. On each usable fix, that listener moves the marker it drew before or adds a
 * new one. release stops the client and clears the map references, so later fixes do nothing.
 */
package com.bratavik.android.truck.manager.map.fence;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.cluster.MapView2;
import com.bratavik.android.truck.manager.cluster.location.LocationHelper;
import com.bratavik.android.truck.manager.overlay.MarkerApi;

import java.lang.ref.WeakReference;

public class MapLocationHelper {

    private static final String TAG = "MapLocationHelper";
    private static final boolean DEBUG = false;

    /**
     * In degrees; a fix this close to latitude 0 and longitude 0 is dropped, for example
     * (0.000005, 0.000003).
     */
    private static final double MIN_DELTA_DEGREES = 0.00001;

    private Context context;
    private MapView2 mapHost;
    private BaiduMap baiduMap;

    private LocationHelper.LocationCallback locationClient;
    private LocationHelper.LocationCallback2 listener = new LocationListener();

    public MapLocationHelper(Context context, MapView2 mapView) {
        mapHost = mapView;
        // The MapView2 must wrap a Baidu MapView, or this cast throws ClassCastException.
        baiduMap = ((MapView) mapView.getMapView()).getMap();
        // Keeps the application context so the helper does not hold on to an activity.
        this.context = context.getApplicationContext();

        initLocation();
    }

    private void initLocation() {
        // The built-in location layer is turned off; the position is drawn by LocationListener as
        // an ordinary marker instead.
        baiduMap.setMyLocationEnabled(false);

        final LocationHelper.LocationOptions options = new LocationHelper.LocationOptions().applyDefaults();
        locationClient = LocationHelper.builder()
                .setListener(listener)
                .build(options);
        LocationHelper.start(locationClient, context);
    }

    public void release() {
        LocationHelper.stop(locationClient);
        // With baiduMap null, any fix that still arrives returns at the first check in
        // onLocationChanged.
        baiduMap = null;
        mapHost = null;
        context = null;
    }

    public class LocationListener extends LocationHelper.LocationCallback2 {

        /**
         * Weak, so this listener does not keep the overlay alive; if it has been cleared, the next
         * fix adds a fresh marker.
         */
        private WeakReference<?> marker;

        @Override
        public void onLocationChanged(double latitude, double longitude) {
            if (baiduMap == null) return;

            // a fix with both coordinates below the threshold is skipped
            if (Math.abs(latitude - 0.0) < MIN_DELTA_DEGREES
                    && Math.abs(longitude - 0.0) < MIN_DELTA_DEGREES) {
                return;
            }

            // If the overlay is still a Marker it is moved in place; any other overlay is removed
            // and replaced; if the reference is empty, a new marker is added.
            if (marker != null) {
                Object overlay = marker.get();
                if (overlay instanceof Marker) {
                    ((Marker) overlay).setPosition(new LatLng(latitude, longitude));
                    return;
                }
                if (overlay instanceof Overlay) {
                    ((Overlay) overlay).remove();
                }
            }
            marker = new WeakReference<>(mapHost.addMarker(new GeoPoint(latitude, longitude),
                    R.drawable.ic_map_location, 0, MarkerApi.AnchorPosition.CENTER)
                    .getOverlay());
        }
    }
}
