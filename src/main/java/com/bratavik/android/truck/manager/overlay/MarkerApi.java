package com.bratavik.android.truck.manager.overlay;

import android.view.View;

import com.bratavik.android.truck.manager.cluster.GeoPoint;

/**
 * 标注API
 */
public interface MarkerApi extends Taggable {
    
    /**
     * 标注位置方向
     */
    public enum AnchorPosition {
        /**
         * 标注左方向
         */
        LEFT,
        /**
         * 标注右方向
         */
        RIGHT,
        /**
         * 标注上方向
         */
        TOP,
        /**
         * 标注下方向
         */
        BOTTOM,
        /**
         * 标注中间方向
         */
        CENTER
    }
    
    /**
     * 标注的地理位置
     * @param position
     */
    void setPosition(GeoPoint position);
    /**
     * 标注的位置
     */
    GeoPoint getPosition();
    /**
     * 标注的角度
     * @param angle
     */
    void setAngle(float angle);
    /**
     * 标注的视图
     * @param icon
     */
    void setView(View icon);
    /**
     * 移除标注
     */
    void remove();
}
