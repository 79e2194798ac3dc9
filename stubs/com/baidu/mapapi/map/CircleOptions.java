// Stand-in for the Baidu map SDK's CircleOptions (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {

    LatLng center;
    /** Radius in metres. */
    int radius;
    int fillColor = 0xFF000000;
    Stroke stroke = new Stroke(5, 0xFF000000);

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Overlay(this);
    }
}
