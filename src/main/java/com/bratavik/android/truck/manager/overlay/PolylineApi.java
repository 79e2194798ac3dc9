/*
 * A polyline abstraction whose width, points and color are set through it, that can be removed
 * from the map, and that exposes the SDK OverlayOptions describing it.
 */
package com.bratavik.android.truck.manager.overlay;

import java.util.List;

import com.baidu.mapapi.map.OverlayOptions;

import com.bratavik.android.truck.manager.cluster.GeoPoint;

/**
 * 面线API
 */
public interface PolylineApi extends Taggable {
    //设置线的宽
    void setWidth(int width);
    
    //设置线的points
    void setPoints(List<GeoPoint> points );

    //设置线的颜色
    void setColor(int color);

    //delete polyline from map
    void remove();

    OverlayOptions toOptions();

    /**
     * The tag is whatever toOptions returns, not a drawn overlay.
     */
    @Override
    default Object getTag() {
        return toOptions();
    }
}
