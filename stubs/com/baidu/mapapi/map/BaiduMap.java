// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): the controller of a MapView. Nothing is
// rendered; the stand-in keeps the overlays it is given, keeps the camera (worked out with the Web Mercator
// projection from the view size) and reports camera changes (posted to the main thread), taps and "map loaded"
// to the listeners.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    /** Zoom range of the SDK. */
    private static final float SDK_MIN_ZOOM = 4f;
    private static final float SDK_MAX_ZOOM = 21f;
    /** Size in pixels of the whole world at zoom 0. */
    private static final double TILE_SIZE = 256.0;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MapStatus status;
    /** Where the target is shown, when a status set one; otherwise the view centre. */
    private Point customTargetScreen;
    private float minZoom = SDK_MIN_ZOOM;
    private float maxZoom = SDK_MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean loaded;
    private InfoWindow infoWindow;

    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
        this.status = resolve(new MapStatus(0f, new LatLng(39.914935, 116.403119), 0f, 12f, null, null));
    }

    // ---- camera ----

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyUpdate(update);
    }

    /** No animation is drawn: the change is applied at once and reported like a finished animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        applyUpdate(update);
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min) {
            return;
        }
        this.maxZoom = Math.min(SDK_MAX_ZOOM, max);
        this.minZoom = Math.max(SDK_MIN_ZOOM, min);
        status = resolve(status);
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    // ---- overlays ----

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        synchronized (overlays) {
            overlays.add(overlay);
        }
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions option : options) {
                Overlay overlay = addOverlay(option);
                if (overlay != null) {
                    added.add(overlay);
                }
            }
        }
        return added;
    }

    /** The overlays now on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        synchronized (overlays) {
            return Collections.unmodifiableList(new ArrayList<>(overlays));
        }
    }

    void removeOverlay(Overlay overlay) {
        synchronized (overlays) {
            overlays.remove(overlay);
        }
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        List<Overlay> old;
        synchronized (overlays) {
            old = new ArrayList<>(overlays);
            overlays.clear();
        }
        for (Overlay overlay : old) {
            overlay.map = null;
            overlay.removed = true;
        }
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        this.infoWindow = window;
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
    }

    /** The info window shown now, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    // ---- listeners ----

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** The callback runs once the map view is attached to a window (at once, posted, if it already is). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
        if (loaded && callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedCallback != null) {
                        loadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    void onViewAttached() {
        if (loaded) {
            return;
        }
        loaded = true;
        status = resolve(status);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
            }
        });
    }

    void onViewSizeChanged() {
        status = resolve(status);
    }

    /**
     * A tap at (x, y) pixels of the map view: the topmost visible marker whose icon covers the point gets
     * the click; if none takes it, the map click listener gets the tapped point.
     */
    void onTap(float x, float y) {
        Marker hit = null;
        for (Overlay overlay : getOverlays()) {
            if (!(overlay instanceof Marker) || !overlay.visible) {
                continue;
            }
            Marker marker = (Marker) overlay;
            if (marker.position == null || marker.icon == null || marker.icon.getBitmap() == null) {
                continue;
            }
            Point p = toScreenLocation(marker.position);
            int w = marker.icon.getBitmap().getWidth();
            int h = marker.icon.getBitmap().getHeight();
            float left = p.x - marker.anchorX * w;
            float top = p.y - marker.anchorY * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h
                    && (hit == null || marker.zIndex >= hit.zIndex)) {
                hit = marker;
            }
        }
        if (hit != null && markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    // ---- projection ----

    /** Pixel position in the map view of a point, for the current camera. */
    public Point toScreenLocation(LatLng point) {
        double scale = TILE_SIZE * Math.pow(2, status.zoom);
        double dx = worldX(point.longitude, scale) - worldX(status.target.longitude, scale);
        double dy = worldY(point.latitude, scale) - worldY(status.target.latitude, scale);
        Point anchor = status.targetScreen;
        return new Point((int) Math.round(anchor.x + dx), (int) Math.round(anchor.y + dy));
    }

    /** The point shown at a pixel position of the map view, for the current camera. */
    public LatLng fromScreenLocation(Point screen) {
        return fromScreen(status, screen.x, screen.y);
    }

    private void applyUpdate(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus current = status;
        MapStatus next;
        switch (update.kind) {
            case MapStatusUpdate.ZOOM_TO:
                next = new MapStatus(current.rotate, current.target, current.overlook, update.zoom, null, null);
                break;
            case MapStatusUpdate.FIT_BOUNDS:
                next = fitBounds(current, update.bounds, update.width, update.height);
                break;
            case MapStatusUpdate.NEW_STATUS:
            default:
                MapStatus s = update.status;
                if (s == null) {
                    return;
                }
                if (s.targetScreen != null) {
                    customTargetScreen = new Point(s.targetScreen);
                }
                next = new MapStatus(Float.isNaN(s.rotate) ? current.rotate : s.rotate,
                        s.target == null ? current.target : s.target,
                        Float.isNaN(s.overlook) ? current.overlook : s.overlook,
                        Float.isNaN(s.zoom) ? current.zoom : s.zoom, null, null);
                break;
        }
        status = resolve(next);
        dispatchStatusChange(status);
    }

    private MapStatus fitBounds(MapStatus current, LatLngBounds bounds, int width, int height) {
        if (bounds == null) {
            return current;
        }
        if (width <= 0 || height <= 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
        float zoom = current.zoom;
        double spanX = worldX(bounds.northeast.longitude, TILE_SIZE) - worldX(bounds.southwest.longitude, TILE_SIZE);
        double spanY = worldY(bounds.southwest.latitude, TILE_SIZE) - worldY(bounds.northeast.latitude, TILE_SIZE);
        if (spanX <= 0 && spanY <= 0) {
            zoom = maxZoom;
        } else if (width > 0 && height > 0) {
            double zx = spanX > 0 ? Math.log(width / spanX) / Math.log(2) : Double.MAX_VALUE;
            double zy = spanY > 0 ? Math.log(height / spanY) / Math.log(2) : Double.MAX_VALUE;
            zoom = (float) Math.min(zx, zy);
        }
        // The centre is taken in projected space so the bounds sit in the middle of the view.
        double cx = (worldX(bounds.northeast.longitude, TILE_SIZE) + worldX(bounds.southwest.longitude, TILE_SIZE)) / 2;
        double cy = (worldY(bounds.northeast.latitude, TILE_SIZE) + worldY(bounds.southwest.latitude, TILE_SIZE)) / 2;
        LatLng center = new LatLng(latitudeOf(cy, TILE_SIZE), longitudeOf(cx, TILE_SIZE));
        return new MapStatus(current.rotate, center, current.overlook, zoom, null, null);
    }

    /** Clamps the zoom, fills in the target's screen point (the view centre unless set) and the visible bounds. */
    private MapStatus resolve(MapStatus s) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, s.zoom));
        int width = view.getWidth();
        int height = view.getHeight();
        Point targetScreen = customTargetScreen != null ? new Point(customTargetScreen) : new Point(width / 2, height / 2);
        MapStatus placed = new MapStatus(s.rotate, s.target, s.overlook, zoom, targetScreen, null);
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(fromScreen(placed, 0, 0))
                .include(fromScreen(placed, width, height))
                .build();
        return new MapStatus(s.rotate, s.target, s.overlook, zoom, targetScreen, bound);
    }

    private void dispatchStatusChange(final MapStatus changed) {
        final OnMapStatusChangeListener listener = statusChangeListener;
        if (listener == null) {
            return;
        }
        Runnable report = new Runnable() {
            @Override
            public void run() {
                listener.onMapStatusChangeStart(changed);
                listener.onMapStatusChangeStart(changed, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                listener.onMapStatusChange(changed);
                listener.onMapStatusChangeFinish(changed);
            }
        };
        // As with the SDK, the camera moves at once and the listener hears of it afterwards on the main thread.
        mainHandler.post(report);
    }

    private static LatLng fromScreen(MapStatus s, double x, double y) {
        double scale = TILE_SIZE * Math.pow(2, s.zoom);
        double wx = worldX(s.target.longitude, scale) + (x - s.targetScreen.x);
        double wy = worldY(s.target.latitude, scale) + (y - s.targetScreen.y);
        return new LatLng(latitudeOf(wy, scale), longitudeOf(wx, scale));
    }

    private static double worldX(double longitude, double scale) {
        return (longitude + 180.0) / 360.0 * scale;
    }

    private static double worldY(double latitude, double scale) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }

    private static double longitudeOf(double worldX, double scale) {
        return worldX / scale * 360.0 - 180.0;
    }

    private static double latitudeOf(double worldY, double scale) {
        double n = Math.PI * (1 - 2 * worldY / scale);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
