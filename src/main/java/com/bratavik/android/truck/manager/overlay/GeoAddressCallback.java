package com.bratavik.android.truck.manager.overlay;

import androidx.annotation.NonNull;

/**
 * 地址转化为坐标的回调方法
 */
public interface GeoAddressCallback {
    /**
     * 返回地址的坐标回调
     * @param coordinate
     * @param address
     */
    void onReverseGeocode(@NonNull Coordinate coordinate, String address);
}
