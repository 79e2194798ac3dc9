package com.bratavik.android.truck.manager.overlay;

import android.view.View;

import com.baidu.mapapi.map.Overlay;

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
    default void setAngle(float angle) {
        setRotation(angle);
    }

    void setRotation(float rotation);
    /**
     * 标注的视图
     * @param icon
     */
    default void setView(View icon) {
        setIconFromView(icon);
    }

    void setIconFromView(View view);
    /**
     * 移除标注
     */
    void remove();

    /**
     * The map SDK marker behind this one.
     */
    Overlay toOverlay();

    default Overlay getOverlay() {
        return toOverlay();
    }

    @Override
    default Object getTag() {
        return toOverlay();
    }
}
