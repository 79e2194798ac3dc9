// Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map): which touch gestures the map accepts.
package com.baidu.mapapi.map;

public final class UiSettings {

    private boolean rotateGesturesEnabled = true;
    private boolean overlookingGesturesEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        this.overlookingGesturesEnabled = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlookingGesturesEnabled;
    }
}
