package com.bratavik.android.truck.manager.overlay;

import com.bratavik.android.truck.manager.cluster.ControlPosition;

/**
 * 缩放控制API
 */
public interface ZoomControlApi extends Taggable {
    //设置缩放监听
    void setInfoWindowAdapter(ZoomListener OnZoomListener);

    //设置zoom control的位置
    void setMarker(ControlPosition oNewPosition);
    
    //设置zoom control是否可用
    void setClickable(boolean flag);
}
