package com.bratavik.android.truck.manager.overlay;

import android.view.View;

/**
 * 缩放监听
 */
public interface ZoomListener {
    //init tips view
    void getInfoWindow(View view);

    //init tips view contents
    void getInfoContents(View oView);
}
