package com.bratavik.android.truck.manager.overlay;

import android.graphics.drawable.Drawable;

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
    void setText(String text, int textColor, int textSize);

    /**
     * 设置图标
     * @param background
     */
    void setIcon(Drawable background);

    /**
     * 设置信息框的层级
     * @param zIndex
     */
    void setZIndex(int zIndex);
}
