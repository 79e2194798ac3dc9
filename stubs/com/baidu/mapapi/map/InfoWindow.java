// Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map): a view shown above a map point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;
    final LatLng position;
    /** Vertical offset in pixels; negative moves the window up. */
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
