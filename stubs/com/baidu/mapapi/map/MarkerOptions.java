// Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    public enum MarkerAnimateType {
        none, drop, grow, jump
    }

    LatLng position;
    BitmapDescriptor icon;
    /** Anchor as a fraction of the icon: (0.5, 1) is the bottom centre, the default. */
    float anchorX = 0.5f;
    float anchorY = 1.0f;
    String title;
    MarkerAnimateType animateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        if (anchorX >= 0 && anchorX <= 1 && anchorY >= 0 && anchorY <= 1) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        this.animateType = type == null ? MarkerAnimateType.none : type;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(this);
    }
}
