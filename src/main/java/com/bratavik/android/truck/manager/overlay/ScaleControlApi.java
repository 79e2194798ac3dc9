package com.bratavik.android.truck.manager.overlay;

import com.bratavik.android.truck.manager.cluster.ControlPosition;

/**
 * 度量单位API
 */
public interface ScaleControlApi {
    //scale control是否可见
    void setVisible(boolean visible);

    //scale control位置
    void setPosition(ControlPosition controlPosition);
}
