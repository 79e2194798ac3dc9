/*
 * A zoom control that reports zoom taps to a ZoomListener, can be placed and shown or hidden, and
 * exposes its Android View.
 */
package com.bratavik.android.truck.manager.overlay;

import android.view.View;

import com.bratavik.android.truck.manager.cluster.ControlPosition;

/**
 * 缩放控制API
 */
public interface ZoomControlApi extends Taggable {
    //设置缩放监听
    void setZoomListener(ZoomListener listener);

    //设置zoom control的位置
    void setPosition(ControlPosition controlPosition);
    
    //设置zoom control是否可用
    void setVisible(boolean visible);

    View getView();

    /**
     * The tag is the control's View as returned by getView.
     */
    @Override
    default Object getTag() {
        return getView();
    }
}
