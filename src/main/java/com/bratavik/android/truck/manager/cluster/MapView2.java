package com.bratavik.android.truck.manager.cluster;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.map.api.MapLoadedListener;
import com.bratavik.android.truck.manager.map.api.MapStatusData;
import com.bratavik.android.truck.manager.map.api.MarkerApi;
import com.bratavik.android.truck.manager.map.api.OverlayApi;
import com.bratavik.android.truck.manager.map.api.PolylineApi;

import java.util.List;

/**
 * Map abstraction so callers need not touch the underlying SDK view directly; the only
 * implementation the factory creates is BDMapView.
 */
public interface MapView2 {

    /**
     * Returns the SDK's own view object, typed as Object so callers must cast.
     */
    Object getMapView();

    void setOnMapLoadedCallback(MapLoadedListener callback);

    void setOnMapClickListener(View.OnClickListener listener);

    /**
     * When zoom is true the implementation is expected to fit the view to the given points.
     */
    void showMarkers(List<GeoPoint> points, boolean zoom);

    MarkerApi createMarker(GeoPoint geoPoint, int drawableId, int resId, MarkerApi.AnchorPosition position);

    MarkerApi createMarkerWithBundle(GeoPoint geoPoint, int drawableId, int resId, MarkerApi.AnchorPosition position,
            Bundle bundle);

    MarkerApi createViewMarkerWithBundle(GeoPoint geoPoint, View view, int resId, MarkerApi.AnchorPosition position,
            Bundle bundle);

    void clear();

    void onPause();

    void onResume();

    void onDestroy();

    /**
     * Values accepted by setMapType.
     */
    int MAP_TYPE_NORMAL = 1;

    int MAP_TYPE_SATELLITE = 2;

    int MAP_TYPE_BLANK = 3;

    void setMapType(int mapType);

    void zoomIn();

    void zoomOut();

    void moveTo(GeoPoint geoPoint, float zoom, boolean scroll);

    /**
     * lattice selects a dashed or patterned stroke in the implementation.
     */
    PolylineApi addPolyline(List<GeoPoint> points, int width, int color, boolean lattice);

    OverlayApi addPolygon(List<GeoPoint> points, int width, int line_color, int fill_color, boolean lattice);

    OverlayApi addCircle(GeoPoint center, int radius, int line_color, int width, int fill_color, boolean lattice);

    boolean containsPoint(LatLng latLng);

    void setTrafficEnabled(boolean enable);

    void setBuildingsEnabled(boolean enable);

    boolean canZoomIn();

    boolean canZoomOut();

    float getMapZoomLevel();

    void setMapZoomLevel(float zoom);

    void setCompassEnabled(boolean enable, ControlPosition position);

    void setZoomControlEnabled(boolean enable, ControlPosition position);

    void showInfoWindow(Drawable icon, String description, int height, int x, GeoPoint geoPoint, int y,
            View.OnClickListener onClickListener);

    /**
     * The argument may be null.
     */
    List<Overlay> addOverlays(@Nullable List<OverlayOptions> listOverlay);

    void setMapStatus(MapStatusData status);

    MarkerApi createViewMarker(GeoPoint geoPoint, View view, int resId, MarkerApi.AnchorPosition position);

    void setScalePosition(Point pos);

    boolean isMarkerVisible(GeoPoint geoPoint);
}
