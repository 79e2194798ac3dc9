/*
 * Snapshot of the map view state (rotation, focus point, zoom and origin). It is built either
 * directly or through the fluent MapStatusBuilder.
 */
package com.bratavik.android.truck.manager.overlay;

import android.graphics.Point;

/**
 * 地图状态数据对象
 */
public class MapStatusData {
    /**
     * 倾斜度
     */
    public float rotation;
    /**
     * 中心点坐标
     */
    public Point focus;
    /**
     * 地图缩放级别
     */
    public float zoom;
    /**
     * 地图原点
     */
    public double originX;
    public double originY;

    public MapStatusData(float rotation, Point focus, float zoom, double originX, double originY) {
        super();
        this.rotation = rotation;
        this.focus = focus;
        this.zoom = zoom;
        this.originX = originX;
        this.originY = originY;
    }
    
    /**
     * 地图状态构建器
     */
    public static class MapStatusBuilder {
        private float rotation;
        private Point focus;
        /**
         * Unless a setter is called, zoom starts at 15, rotation at 0 and focus at null.
         */
        private float zoom = 15f;
        /**
         * Both origin axes default to -2.147483648E9 unless setOriginX or setOriginY is called.
         */
        private double originX = -2.147483648E9;
        private double originY = -2.147483648E9;
        
        /**
         * Each call creates a new MapStatusData from the builder's current values, so one builder
         * can be reused. The focus Point is passed by reference, though, so the builder and every
         * result it produced share that object.
         */
        public MapStatusData build() {
            return new MapStatusData(rotation, focus, zoom, originX, originY);
        }

        public MapStatusBuilder setOriginX(double originX) {
            this.originX = originX;
            return this;
        }

        public MapStatusBuilder setOriginY(double originY) {
            this.originY = originY;
            return this;
        }

        public MapStatusBuilder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }
        public MapStatusBuilder setFocus(Point focus) {
            this.focus = focus;
            return this;
        }
        public MapStatusBuilder setZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }
        
    }
}
