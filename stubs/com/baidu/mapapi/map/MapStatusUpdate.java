// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a pending camera change that
// BaiduMap applies to its current status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    static final int NEW_STATUS = 1;
    static final int ZOOM_TO = 2;
    static final int FIT_BOUNDS = 3;

    final int kind;
    MapStatus status;
    float zoom;
    LatLngBounds bounds;
    /** Size in pixels to fit the bounds into; 0 means the map view's own size. */
    int width;
    int height;

    MapStatusUpdate(int kind) {
        this.kind = kind;
    }
}
