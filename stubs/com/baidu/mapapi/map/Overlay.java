// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): something drawn on the map (marker, line,
// polygon, circle). The stand-in keeps its state; BaiduMap keeps the list of overlays it was given.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

    BaiduMap map;
    boolean visible = true;
    int zIndex;
    Bundle extraInfo;
    boolean removed;
    /** The options the overlay was made from. */
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
        if (options != null) {
            this.visible = options.visible;
            this.zIndex = options.zIndex;
            this.extraInfo = options.extraInfo;
        }
    }

    /** Takes the overlay off its map. */
    public void remove() {
        BaiduMap owner = map;
        if (owner != null) {
            owner.removeOverlay(this);
        }
        map = null;
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
