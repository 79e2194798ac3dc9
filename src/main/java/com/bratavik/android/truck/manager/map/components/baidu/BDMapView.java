/*
 * Adapts the Baidu map SDK to the app's MapView2 interface inside a RelativeLayout. Every
 * constructor runs initMap, which creates the SDK MapView, sets the starting camera, registers
 * this class as click and camera-change listener and adds the map as the first child. Because the
 * map is added first, any control view added later draws on top of it. Public calls turn GeoPoint
 * values into SDK LatLng values and drawing options, add them through the shared BaiduMap, and
 * return MarkerHolder, OverlayHolder or PolylineHolder wrappers that later move or remove the
 * drawn item. The host must forward onResume, onPause and onDestroy, and onMapStatusChangeFinish
 * keeps an optional ZoomControlView in step with the zoom level.
 */
package com.bratavik.android.truck.manager.map.components.baidu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bratavik.android.truck.manager.cluster.ControlPosition;
import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.cluster.MapView2;
import com.bratavik.android.truck.manager.overlay.MapLoadedListener;
import com.bratavik.android.truck.manager.overlay.MapStatusData;
import com.bratavik.android.truck.manager.overlay.MarkerApi;
import com.bratavik.android.truck.manager.overlay.OverlayApi;
import com.bratavik.android.truck.manager.overlay.PolylineApi;
import com.bratavik.android.truck.manager.overlay.ZoomListener;

import java.util.ArrayList;
import java.util.List;

public class BDMapView extends RelativeLayout implements MapView2, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener {

    /**
     * Upper zoom bound applied in initMap; the lower bound stays at the SDK's own minimum.
     */
    public static final float MAX_ZOOM_LEVEL = 19;
    public static final float DEFAULT_ZOOM_LEVEL = 4;

    private static final double DEFAULT_LATITUDE = 30.663456;
    private static final double DEFAULT_LONGITUDE = 104.072227;
    private static final float ZERO_OFFSET = 0f;
    private static final float HALF_OFFSET = 0.5f;
    private static final float ZOOM_STEP = 1f;

    /**
     * Created once in initMap and never replaced, so every other member can rely on it and
     * baiduMap being non-null after construction.
     */
    private com.baidu.mapapi.map.MapView mapView;
    private BaiduMap baiduMap;
    private OnClickListener mapClickListener;
    /**
     * Null until setCompassEnabled runs; onMapStatusChangeFinish skips button updates while it is
     * null.
     */
    private ZoomControlView zoomControl;

    /**
     * Initial camera target, read only by initMap.
     */
    private LatLng center = new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);

    private Context context;

    public BDMapView(Context context) {
        this(context, null, 0);
    }

    public BDMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initMap();
    }

    @Override
    public OverlayApi addCircle(GeoPoint center, int radius, int stroke, int fillColor, int strokeWidth, boolean visible) {
        // stroke is the outline color paired with strokeWidth in the Stroke, and radius is passed
        // to CircleOptions unchanged.
        CircleOptions options = new CircleOptions()
                .fillColor(fillColor)
                .center(new LatLng(center.getLatitude(), center.getLongitude()))
                .stroke(new Stroke(strokeWidth, stroke))
                .radius(radius);
        OverlayHolder holder = new OverlayHolder();
        holder.setOverlay(baiduMap.addOverlay(options));
        return holder;
    }

    @Override
    public boolean canZoomIn() {
        // Keeps a one-level margin below the maximum: with a maximum of 19, zoom 17.5 gives 17.5 <
        // 18, true, while zoom 18 gives false.
        return getMapZoomLevel() < baiduMap.getMaxZoomLevel() - ZOOM_STEP;
    }

    @Override
    public boolean canZoomOut() {
        // Mirrors canZoomIn with a one-level margin above the minimum zoom.
        return getMapZoomLevel() > baiduMap.getMinZoomLevel() + ZOOM_STEP;
    }

    @Override
    public void clear() {
        baiduMap.clear();
    }

    @Override
    public boolean containsPoint(LatLng point) {
        // Tested against the visible bounds of the current camera state.
        MapStatus status = baiduMap.getMapStatus();
        return status.bound.contains(point);
    }

    @Override
    public void setCompassEnabled(boolean isDisplay, ControlPosition controlPosition) {
        mapView.showZoomControls(false);
        zoomControl = new ZoomControlView(context);
        zoomControl.setVisible(isDisplay);
        zoomControl.setPosition(controlPosition);
        zoomControl.setZoomListener(new ZoomListener() {
            @Override
            public void onZoomIn(View view) {
                // Steps one whole level from the current zoom with no bound check here;
                // onMapStatusChangeFinish disables the button near the limits instead.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapZoomLevel() + ZOOM_STEP));
            }

            @Override
            public void onZoomOut(View view) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapZoomLevel() - ZOOM_STEP));
            }
        });
        // The control is inflated without a parent, so its layout params are supplied here;
        // MATCH_PARENT lets the inner container align to any corner of the map.
        this.addView(zoomControl.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public float getMapZoomLevel() {
        return baiduMap.getMapStatus().zoom;
    }

    @Override
    public void showInfoWindow(Drawable backgroundDrawable, String label, int textColor, int textSize, GeoPoint point, int yOffset, OnClickListener listener) {
        // Builds a text bubble anchored at point and shifted by yOffset; listener may be null, in
        // which case the bubble takes no clicks.
        TextInfoWindow infoWindow = new TextInfoWindow(context, listener);
        infoWindow.setBackgroundDrawable(backgroundDrawable);
        infoWindow.setPosition(point);
        infoWindow.setYOffset(yOffset);
        infoWindow.setTextStyle(label, textColor, textSize);
        baiduMap.showInfoWindow(infoWindow.toInfoWindow());
    }

    @Override
    public void moveTo(GeoPoint center, float zoom, boolean isAnimate) {
        // A null center does nothing. A zoom of exactly 0 is treated as no zoom given and is never
        // set on the builder.
        if (center != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(center.getLatitude(), center.getLongitude()));
            if (zoom != ZERO_OFFSET) {
                builder.zoom(zoom);
            }
            if (isAnimate) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            } else {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    @Override
    public MarkerApi addMarker(GeoPoint center, int resource, int zIndex, MarkerApi.AnchorPosition anchorPosition) {
        // Loads the icon from a drawable resource id and adds the marker with no extra bundle.
        return addMarkerWithResource(center, resource, zIndex, anchorPosition, null);
    }

    @Override
    public MarkerApi addMarkerWithView(GeoPoint center, View markerView, int zIndex, MarkerApi.AnchorPosition anchorPosition) {
        // The view is rendered into a bitmap now, so later changes to markerView do not show on
        // the marker; MarkerHolder.setIconFromView replaces the icon.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
        return createMarker(center, descriptor, zIndex, anchorPosition, null);
    }

    @Override
    public void setTrafficEnabled(boolean isDisplay) {
        // Shows or hides the SDK's built-in zoom controls.
        mapView.showZoomControls(isDisplay);
    }

    @Override
    public OverlayApi addPolygon(List<GeoPoint> points, int stroke, int fillColor, int strokeWidth, boolean isGeodesic) {
        // Points are converted in their given order; stroke is the outline color and strokeWidth
        // its width.
        List<LatLng> latLngs = toLatLngList(points);
        PolygonOptions options = new PolygonOptions().fillColor(fillColor).stroke(new Stroke(strokeWidth, stroke)).points(latLngs);
        OverlayHolder holder = new OverlayHolder();
        holder.setOverlay(baiduMap.addOverlay(options));
        return holder;
    }

    @Override
    public boolean isMarkerVisible(GeoPoint center) {
        MapStatus status = baiduMap.getMapStatus();
        // When the SDK reports no status the method returns true, so a missing status never hides
        // a marker.
        if (status != null) {
            return status.bound.contains(new LatLng(center.getLatitude(), center.getLongitude()));
        }
        return true;
    }

    @Override
    public void showScaleBar(boolean isDisplay, ControlPosition controlPosition) {
        // The controller is not kept. Its constructor hides the SDK scale bar and setPosition
        // shows it again only when isDisplay is true, which is why visibility is set before
        // position.
        ScaleBarController controller = new ScaleBarController(context, mapView);
        controller.setVisible(isDisplay);
        controller.setPosition(controlPosition);
    }

    @Override
    public void onDestroy() {
        // Called from the host's own destroy step; afterwards no other member should be used.
        mapView.onDestroy();
        baiduMap.clear();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Forwards every map tap to the registered listener with the SDK MapView as the clicked
        // view; the tapped coordinate is dropped.
        if (mapView != null && mapClickListener != null) {
            mapClickListener.onClick(mapView);
        }
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public com.baidu.mapapi.map.MapView getMapView() {
        return mapView;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (zoomControl != null) {
            if (mapStatus.zoom >= baiduMap.getMaxZoomLevel() - ZOOM_STEP) {
                zoomControl.setZoomInEnabled(false);
            } else {
                zoomControl.setZoomInEnabled(true);
            }
            if (mapStatus.zoom <= baiduMap.getMinZoomLevel() + ZOOM_STEP) {
                zoomControl.setZoomOutEnabled(false);
            } else {
                zoomControl.setZoomOutEnabled(true);
            }
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void showMarkers(List<GeoPoint> points, boolean zoomEnabled) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (GeoPoint point : points) {
            builder = builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        int paddingX = mapView.getWidth();
        int paddingY = zoomEnabled ? mapView.getHeight() : paddingX;
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build(), paddingX, paddingY);
        baiduMap.animateMapStatus(update);
    }

    @Override
    public void setOnMapClickListener(OnClickListener onClickListener) {
        this.mapClickListener = onClickListener;
    }

    @Override
    public PolylineApi addPolyline(List<GeoPoint> points, int color, int width, boolean isGeodesic) {
        // Options are filled in the holder first and then added, so the holder keeps both options
        // and overlay. When isGeodesic is true, the camera also animates to computeBounds of the
        // points. A null result from a null or empty list skips that move.
        PolylineHolder holder = new PolylineHolder();
        holder.setPoints(points);
        holder.setColor(color);
        holder.setWidth(width);
        holder.setOverlay(baiduMap.addOverlay(holder.toOptions()));
        if (isGeodesic) {
            LatLngBounds bounds = computeBounds(points);
            if (bounds != null) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            }
        }
        return holder;
    }

    @Override
    public MarkerApi addMarkerWithResource(GeoPoint center, int resource, int zIndex, MarkerApi.AnchorPosition anchorPosition, Bundle extra) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(resource);
        return createMarker(center, descriptor, zIndex, anchorPosition, extra);
    }

    @Override
    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        if (options != null && !options.isEmpty()) {
            return baiduMap.addOverlays(options);
        }
        return null;
    }

    @Override
    public void setMapStatus(MapStatusData status) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.rotate(status.rotation > ZERO_OFFSET ? status.rotation : baiduMap.getMapStatus().rotate);
        // Both coordinates (originX is the latitude, originY the longitude) must be positive, or
        // the current target is kept.
        builder.target(status.originX > ZERO_OFFSET && status.originY > ZERO_OFFSET ? new LatLng(status.originX, status.originY) : baiduMap.getMapStatus().target);
        if (status.focus != null) {
            builder.targetScreen(status.focus);
        }
        builder.zoom(status.zoom > ZERO_OFFSET ? status.zoom : baiduMap.getMapStatus().zoom);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void setMapType(int mapType) {
        // Only types 1, 2 and 3 reach the SDK; any other value leaves the current type in place.
        switch (mapType) {
            case 1:
                baiduMap.setMapType(1);
                break;
            case 2:
                baiduMap.setMapType(2);
                break;
            case 3:
                baiduMap.setMapType(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void setMapZoomLevel(float zoom) {
        // Always animated, and the value is not clamped here.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void setOnMapLoadedCallback(final MapLoadedListener listener) {
        // A null listener is accepted; the registered callback then does nothing.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (listener != null) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    @Override
    public void setScalePosition(Point position) {
        mapView.setScaleControlPosition(position);
    }

    @Override
    public void setBuildingsEnabled(boolean isDisplay) {
        // Hides the SDK's built-in zoom controls whatever isDisplay holds.
        mapView.showZoomControls(false);
    }

    @Override
    public MarkerApi addMarkerWithView(GeoPoint center, View view, int zIndex, MarkerApi.AnchorPosition anchorPosition, Bundle extra) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        return createMarker(center, descriptor, zIndex, anchorPosition, extra);
    }

    @Override
    public void zoomIn() {
        // The same one-level step the ZoomControlView buttons use.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapZoomLevel() + ZOOM_STEP));
    }

    @Override
    public void zoomOut() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapZoomLevel() - ZOOM_STEP));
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

    /**
     * Shared by every addMarker variant. Each AnchorPosition sets the anchor as horizontal then
     * vertical fractions of the icon, for example CENTER gives (0.5, 0.5) and LEFT (1, 0.5). Any
     * other value keeps the SDK's default anchor, and extra may be null.
     */
    private MarkerApi createMarker(GeoPoint center, BitmapDescriptor descriptor, int zIndex, MarkerApi.AnchorPosition anchorPosition, Bundle extra) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng position = new LatLng(center.getLatitude(), center.getLongitude());
        markerOptions.position(position);
        markerOptions.icon(descriptor);
        switch (anchorPosition) {
            case BOTTOM:
                markerOptions.anchor(HALF_OFFSET, ZERO_OFFSET);
                break;
            case TOP:
                markerOptions.anchor(HALF_OFFSET, 1);
                break;
            case LEFT:
                markerOptions.anchor(1, HALF_OFFSET);
                break;
            case RIGHT:
                markerOptions.anchor(ZERO_OFFSET, HALF_OFFSET);
                break;
            case CENTER:
                markerOptions.anchor(HALF_OFFSET, HALF_OFFSET);
                break;
            default:
                break;
        }
        markerOptions.extraInfo(extra);
        markerOptions.zIndex(zIndex);
        Overlay overlay = baiduMap.addOverlay(markerOptions);
        MarkerHolder holder = new MarkerHolder();
        holder.setOverlay(overlay);
        return holder;
    }

    // Bounds spanned by the southernmost and northernmost points
    private LatLngBounds computeBounds(List<GeoPoint> points) {
        // Both start at the first point, and the loop compares latitude only, so ties keep the
        // earlier point and other points' longitudes never widen the bounds. For example, (10,0),
        // (20,5), (15,50) gives bounds from (10,0) to (20,5).
        GeoPoint north = null;
        GeoPoint south = null;
        if (points != null && points.size() > 0) {
            south = north = points.get(0);
            for (GeoPoint point : points) {
                if (point != null) {
                    if (point.getLatitude() < south.getLatitude()) {
                        south = point;
                    }
                    if (point.getLatitude() > north.getLatitude()) {
                        north = point;
                    }
                }
            }
        }
        // They are null only when the list was null or empty.
        if (north != null && south != null) {
            return new LatLngBounds.Builder().include(new LatLng(south.getLatitude(), south.getLongitude()))
                    .include(new LatLng(north.getLatitude(), north.getLongitude())).build();
        }
        return null;
    }

    private void initMap() {
        mapView = new MapView(context);
        baiduMap = mapView.getMap();
        // The camera starts at DEFAULT_ZOOM_LEVEL over the default center before any listener is
        // attached.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(DEFAULT_ZOOM_LEVEL).target(center).build()));
        // Registering here makes onMapClick and onMapStatusChangeFinish fire for this view.
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        UiSettings setting = baiduMap.getUiSettings();
        // Only user gestures are blocked; setMapStatus can still rotate the map from code.
        setting.setRotateGesturesEnabled(false);
        setting.setOverlookingGesturesEnabled(false);
        // Caps the maximum and re-applies the SDK's current minimum, so only the upper bound
        // changes.
        baiduMap.setMaxAndMinZoomLevel(MAX_ZOOM_LEVEL, baiduMap.getMinZoomLevel());
        // Added first, so views added later, such as the zoom control, draw above the map.
        addView(mapView);
    }

}
