// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map): builds camera changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.NEW_STATUS);
        update.status = status;
        return update;
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.ZOOM_TO);
        update.zoom = zoom;
        return update;
    }

    /** Centres the bounds and picks the largest zoom at which they fit in the map view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return newLatLngBounds(bounds, 0, 0);
    }

    /** Centres the bounds and picks the largest zoom at which they fit in width x height pixels. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.FIT_BOUNDS);
        update.bounds = bounds;
        update.width = width;
        update.height = height;
        return update;
    }
}
