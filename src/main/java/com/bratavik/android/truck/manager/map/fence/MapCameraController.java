/*
 * Moves the camera of one Baidu MapView: it recenters, sets zoom levels, resets to a fixed default
 * view and fits a set of points or a marker cluster into the view. Zoom in is allowed up to
 * MAX_ZOOM and zoom out down to the map's own minimum level. fitBounds frames the points with a dp
 * padding, then zooms all the way in when they all but coincide.
 */
package com.bratavik.android.truck.manager.map.fence;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bratavik.android.truck.manager.map.cluster.Cluster;
import com.bratavik.android.truck.manager.map.TruckMarker;
import com.bratavik.android.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class MapCameraController {

    /**
     * Fallback centre used by resetToDefault together with DEFAULT_ZOOM.
     */
    public static final double DEFAULT_LAT = 30.63395;
    public static final double DEFAULT_LNG = 104.073481;

    public static final float ZOOM_MIN_DELTA = 0.5f;

    /**
     * canZoomIn and fitBounds both stop at this level; the lower limit comes from the map's
     * getMinZoomLevel instead.
     */
    public static final float MAX_ZOOM = 19.f;
    public static final float DEFAULT_ZOOM = 3.0f;
    public static final float ZOOM_DISTRICT = 4.5f;
    public static final float ZOOM_CITY = 6.5f;
    public static final float ZOOM_PROVINCE = 10.5f;
    public static final float ZOOM_STREET = 17.5f;


    /**
     * In degrees: a bounds span below this on both axes counts as a single spot.
     */
    private static final double SAME_POINT_THRESHOLD = 0.0008;
    /**
     * Converted from dp to px, then subtracted from the view's width and height in fitBounds.
     */
    private static final int PADDING_HORIZONTAL_DP = 40;
    private static final int PADDING_VERTICAL_DP = 80;

    private final MapView mapView;
    private final BaiduMap baiduMap;

    /**
     * The BaiduMap is taken once from the view and reused for every camera update.
     */
    public MapCameraController(MapView mapView) {
        this.mapView = mapView;
        this.baiduMap = mapView.getMap();
    }

    public boolean canZoomIn() {
        return baiduMap.getMapStatus().zoom < MAX_ZOOM;
    }

    public boolean canZoomOut() {
        return baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel();
    }

    public void resetToDefault() {
        moveToWithZoom(new LatLng(DEFAULT_LAT, DEFAULT_LNG), DEFAULT_ZOOM);
    }

    /**
     * Sets only a target on the builder, so the call recentres without choosing a zoom.
     */
    public void moveTo(LatLng latLng) {
        MapStatus status = new MapStatus.Builder().target(latLng).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    public void moveToWithZoom(LatLng latLng, float zoom) {
        MapStatus status = new MapStatus.Builder().zoom(zoom).target(latLng).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    /**
     * Null cluster items are skipped; with no points left, fitBounds returns false and the camera
     * stays as it was.
     */
    public void fitMarkers(Cluster<TruckMarker> cluster) {
        final List<LatLng> points = new ArrayList<>();
        for (TruckMarker item : cluster.getItems()) {
            if (item != null) {
                points.add(item.getPosition());
            }
        }
        fitBounds(points);
    }

    /**
     * fit bounds within the region provided by points.
     * padding added by this method can be configure by {@link #PADDING_HORIZONTAL_DP}
     * and {@link #PADDING_VERTICAL_DP}
     *
     * @param points bounds points, usually longitude and latitude
     * @return false if points is empty
     */
    public boolean fitBounds(List<LatLng> points) {
        if (points.size() == 0) {
            return false;
        }

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            boundsBuilder = boundsBuilder.include(point);
        }

        final LatLngBounds bounds = boundsBuilder.build();
        // Example: at density 3, 40 dp and 80 dp become 120 px and 240 px, so a 1080×1920 view
        // fits the bounds into 960×1680. The view must already be laid out, since getWidth and
        // getHeight are zero before that.
        final int paddingHorizontal = DimensionUtils.dpToPxSystem(PADDING_HORIZONTAL_DP);
        final int paddingVertical = DimensionUtils.dpToPxSystem(PADDING_VERTICAL_DP);

        final MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds,
                mapView.getWidth() - paddingHorizontal,
                mapView.getHeight() - paddingVertical);
        // The bounds update is applied first so the camera centres on the points; the zoomTo below
        // changes only the zoom level. Example: two trucks 0.0005° apart on both axes fall under
        // 0.0008, so the map goes to zoom 19.
        baiduMap.setMapStatus(update);

        // all points (nearly) coincide: zoom in to the maximum level
        if (Math.abs(bounds.southwest.longitude - bounds.northeast.longitude) < SAME_POINT_THRESHOLD
                && Math.abs(bounds.southwest.latitude - bounds.northeast.latitude) < SAME_POINT_THRESHOLD) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(MAX_ZOOM));
        }

        return true;
    }

    /**
     * Unlike moveToWithZoom, this keeps the current centre.
     */
    public void zoomTo(float zoom) {
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoom);
        baiduMap.setMapStatus(update);
    }
}
