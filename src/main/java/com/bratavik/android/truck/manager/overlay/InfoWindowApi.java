/*
 * An info-window abstraction for the map: its position, text style, background and vertical offset
 * are set through it, and toInfoWindow yields the map SDK InfoWindow.
 */
package com.bratavik.android.truck.manager.overlay;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.InfoWindow;

import com.bratavik.android.truck.manager.cluster.GeoPoint;

/**
 * 信息框API
 */
public interface InfoWindowApi extends Taggable {
    /**
     * 设置信息框的位置
     * @param position 地理位置
     */
    void setPosition(GeoPoint position);

    /**
     * 设置信息框的文字
     */
    void setTextStyle(String text, int textColor, int textSize);

    /**
     * 设置图标
     * @param background
     */
    void setBackgroundDrawable(Drawable background);

    /**
     * 设置信息框的纵向偏移
     * @param y
     */
    void setYOffset(int y);

    InfoWindow toInfoWindow();

    /**
     * getTag delegates to toInfoWindow, so the tag is whatever InfoWindow the implementation
     * returns there.
     */
    @Override
    default Object getTag() {
        return toInfoWindow();
    }
}
