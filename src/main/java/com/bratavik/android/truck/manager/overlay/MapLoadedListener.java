package com.bratavik.android.truck.manager.overlay;

/**
 * 地图加载的监听
 */
public interface MapLoadedListener {
    //地图加载完成的监听
    void onMapLoaded();

}
