// Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map): the camera of a map (target, zoom, rotation,
// overlook) and, for a status read from a map, the visible bounds worked out from the view size.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {

    public final float rotate;
    public final LatLng target;
    public final float overlook;
    public final float zoom;
    /** Screen point (pixels in the map view) where the target is shown. */
    public final Point targetScreen;
    /** Visible area; set on statuses read from BaiduMap.getMapStatus(), null on ones made by a Builder. */
    public final LatLngBounds bound;

    MapStatus(float rotate, LatLng target, float overlook, float zoom, Point targetScreen, LatLngBounds bound) {
        this.rotate = rotate;
        this.target = target;
        this.overlook = overlook;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.bound = bound;
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + ", rotate=" + rotate + ", overlook=" + overlook
                + ", targetScreen=" + targetScreen + ", bound=" + bound + "}";
    }

    /**
     * Fields left unset keep the map's current value when the status is applied.
     */
    public static final class Builder {
        private float rotate = Float.NaN;
        private LatLng target;
        private float overlook = Float.NaN;
        private float zoom = Float.NaN;
        private Point targetScreen;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(rotate, target, overlook, zoom, targetScreen, null);
        }
    }
}
