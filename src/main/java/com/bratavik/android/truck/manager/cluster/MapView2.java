/*
 * Defines the map operations the app calls without depending on one map SDK: markers, polylines,
 * polygons, circles, overlays, zoom, map type, on-screen controls and lifecycle. Implementations
 * supply the abstract methods. The default methods are aliases that forward to those methods
 * unchanged, so changing what an abstract method does also changes every alias built on it.
 * Callers pass GeoPoint for positions, while containsPoint and addOverlays take the SDK's own
 * LatLng and OverlayOptions types.
 */
package com.bratavik.android.truck.manager.cluster;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.overlay.MapLoadedListener;
import com.bratavik.android.truck.manager.overlay.MapStatusData;
import com.bratavik.android.truck.manager.overlay.MarkerApi;
import com.bratavik.android.truck.manager.overlay.OverlayApi;
import com.bratavik.android.truck.manager.overlay.PolylineApi;

import java.util.List;

public interface MapView2 {

    /**
     * Returns Object, so callers must cast the result to the implementation's underlying view
     * type.
     */
    Object getMapView();

    void setOnMapLoadedCallback(MapLoadedListener callback);

    void setOnMapClickListener(View.OnClickListener listener);

    void showMarkers(List<GeoPoint> points, boolean zoom);

    MarkerApi addMarker(GeoPoint center, int resource, int zIndex, MarkerApi.AnchorPosition anchorPosition);

    MarkerApi addMarkerWithResource(GeoPoint center, int resource, int zIndex, MarkerApi.AnchorPosition anchorPosition,
            Bundle extra);

    MarkerApi addMarkerWithView(GeoPoint center, View markerView, int zIndex, MarkerApi.AnchorPosition anchorPosition);

    MarkerApi addMarkerWithView(GeoPoint center, View view, int zIndex, MarkerApi.AnchorPosition anchorPosition,
            Bundle extra);

    /**
     * The argument named resId lands in addMarker's zIndex slot, so it sets drawing order, not a
     * resource.
     */
    default MarkerApi createMarker(GeoPoint geoPoint, int drawableId, int resId, MarkerApi.AnchorPosition position) {
        return addMarker(geoPoint, drawableId, resId, position);
    }

    default MarkerApi createMarkerWithBundle(GeoPoint geoPoint, int drawableId, int resId, MarkerApi.AnchorPosition position,
            Bundle bundle) {
        return addMarkerWithResource(geoPoint, drawableId, resId, position, bundle);
    }

    /**
     * As with createMarker, resId is passed through as the zIndex.
     */
    default MarkerApi createViewMarkerWithBundle(GeoPoint geoPoint, View view, int resId, MarkerApi.AnchorPosition position,
            Bundle bundle) {
        return addMarkerWithView(geoPoint, view, resId, position, bundle);
    }

    /**
     * Unlike createMarker, this alias names its third parameter zIndex, which matches addMarker.
     */
    default MarkerApi addIconMarker(GeoPoint geoPoint, int drawableId, int zIndex, MarkerApi.AnchorPosition position) {
        return addMarker(geoPoint, drawableId, zIndex, position);
    }

    default MarkerApi addIconMarkerWithData(GeoPoint geoPoint, int drawableId, int zIndex,
            MarkerApi.AnchorPosition position, Bundle data) {
        return addMarkerWithResource(geoPoint, drawableId, zIndex, position, data);
    }

    default MarkerApi addViewMarker(GeoPoint geoPoint, View view, int zIndex, MarkerApi.AnchorPosition position) {
        return addMarkerWithView(geoPoint, view, zIndex, position);
    }

    void clear();

    void onPause();

    void onResume();

    void onDestroy();

    /**
     * Interface fields are implicitly public static final; setMapType takes an int, and these
     * three constants are the values defined for it here.
     */
    int MAP_TYPE_NORMAL = 1;

    int MAP_TYPE_SATELLITE = 2;

    int MAP_TYPE_BLANK = 3;

    void setMapType(int mapType);

    void zoomIn();

    void zoomOut();

    void moveTo(GeoPoint geoPoint, float zoom, boolean scroll);

    PolylineApi addPolyline(List<GeoPoint> points, int width, int color, boolean lattice);

    default PolylineApi drawPolyline(List<GeoPoint> points, int color, int width, boolean lattice) {
        return addPolyline(points, color, width, lattice);
    }

    OverlayApi addPolygon(List<GeoPoint> points, int width, int line_color, int fill_color, boolean lattice);

    OverlayApi addCircle(GeoPoint center, int radius, int line_color, int width, int fill_color, boolean lattice);

    boolean containsPoint(LatLng latLng);

    void setTrafficEnabled(boolean enable);

    void setBuildingsEnabled(boolean enable);

    boolean canZoomIn();

    boolean canZoomOut();

    float getMapZoomLevel();

    void setMapZoomLevel(float zoom);

    /**
     * setZoomControlEnabled and showZoomControls both forward here, so all three share one
     * implementation and one position argument.
     */
    void setCompassEnabled(boolean enable, ControlPosition position);

    /**
     * The zoom buttons; same as setCompassEnabled, which builds them.
     */
    default void setZoomControlEnabled(boolean enable, ControlPosition position) {
        setCompassEnabled(enable, position);
    }

    default void showZoomControls(boolean enable, ControlPosition position) {
        setCompassEnabled(enable, position);
    }

    void showScaleBar(boolean enable, ControlPosition position);

    /**
     * setScaleControl and showScaleControl are both plain aliases of showScaleBar.
     */
    default void setScaleControl(boolean enable, ControlPosition position) {
        showScaleBar(enable, position);
    }

    default void showScaleControl(boolean enable, ControlPosition position) {
        showScaleBar(enable, position);
    }

    /**
     * The parameter order interleaves layout values with the anchor point: height, then x, then
     * the GeoPoint, then y.
     */
    void showInfoWindow(Drawable icon, String description, int height, int x, GeoPoint geoPoint, int y,
            View.OnClickListener onClickListener);

    /**
     * The list may be null, as its annotation allows; what comes back in that case depends on the
     * implementation.
     */
    List<Overlay> addOverlays(@Nullable List<OverlayOptions> listOverlay);

    void setMapStatus(MapStatusData status);

    /**
     * Same forwarding as addViewMarker; resId again becomes the zIndex.
     */
    default MarkerApi createViewMarker(GeoPoint geoPoint, View view, int resId, MarkerApi.AnchorPosition position) {
        return addMarkerWithView(geoPoint, view, resId, position);
    }

    void setScalePosition(Point pos);

    boolean isMarkerVisible(GeoPoint geoPoint);
}
