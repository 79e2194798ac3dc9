/*
 * Converts between latitude/longitude and a square world plane whose x and y run from 0 to
 * worldSize. Latitude 0, longitude 0 maps to the center (worldSize/2, worldSize/2), and north lies
 * at smaller y.
 */
package com.bratavik.android.truck.manager.geo;

import com.baidu.mapapi.model.LatLng;

/**
 * 球形墨卡托投影
 */
public class SphericalMercator {
    /**
     * 世界尺寸
     */
    final double worldSize;

    public SphericalMercator(double worldSize) {
        this.worldSize = worldSize;
    }

    /**
     * 世界地图坐标转换到百度地图经纬度
     */
    public LatLng toLatLng(WorldPoint point) {
        double x = point.x;
        double y = point.y;
        double xLongitude = x / worldSize - 0.5;
        // This inverts the projection: y = worldSize/2 gives exp(0) = 1, atan(1)·2 = π/2, which is
        // 90°, and 90 − 90 = 0° latitude.
        double yLatitude = 90 - Math.toDegrees(Math.atan(Math.exp(-(0.5 - y / worldSize) * 2 * Math.PI)) * 2);
        double longitude = xLongitude * 360;
        return new LatLng(yLatitude, longitude);
    }

    /**
     * 百度地图经纬度转换到世界地图坐标
     */
    public WorldPoint toWorldPoint(LatLng latLng) {
        double longitude = latLng.longitude;
        double latitude = latLng.latitude;

        double x = longitude / 360 + 0.5;
        double siny = Math.sin(Math.toRadians(latitude));
        // This is the Mercator stretch of the latitude; a positive latitude gives a positive y, so
        // yLatitude drops below 0.5, placing northern points at smaller y.
        double y = 0.5 * Math.log((1 + siny) / (1 - siny));
        double yLatitude = y / (-2 * Math.PI) + .5;

        return new WorldPoint(x * worldSize, yLatitude * worldSize);
    }
}
