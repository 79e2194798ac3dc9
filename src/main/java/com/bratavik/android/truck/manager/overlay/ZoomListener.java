package com.bratavik.android.truck.manager.overlay;

import android.view.View;

/**
 * 缩放监听
 */
public interface ZoomListener {
    //zoom in tapped
    void onZoomIn(View view);

    //zoom out tapped
    void onZoomOut(View view);
}
