package com.bratavik.android.truck.manager.map.cluster;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/*
 * <p>
 * 中文类名: Item 栏目接口
 * <p>
 * 功能描述：用于保存标记的坐标位置和相关信息的实体接口
 */
public interface ClusterItem {
    /**
     * 获得项目位置
     */
    public LatLng getPosition();

    /**
     * 设置项目位置
     */
    public void setPosition(LatLng latLng);

    /**
     * 获得 item 的相关信息
     */
    public Object getTag();

    /**
     * Separate from getPosition; implementations decide how the two differ.
     */
    public LatLng getItemPosition();

    /**
     * 获得标记的对象
     */
    public BitmapDescriptor getIcon();
}
