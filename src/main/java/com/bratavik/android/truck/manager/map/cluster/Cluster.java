package com.bratavik.android.truck.manager.map.cluster;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/*
 * <p>
 * 中文类名: 集群接口类
 * <p>
 * 功能描述：当地图上标记/对象过多的时候，需要对其进行集群排列展示
 */
public interface Cluster<T extends ClusterItem> {
    /**
     * 获取集群的位置
     */
    public Object getCenter();

    /**
     * 获取要集群显示的标记总数
     */
    public int getSize();

    /**
     * 获得组成集群的项目。
     *
     * @return 返回一个集合
     */
    public Collection<T> getItems();

    /**
     * 获得最优的集群的位置
     */
    public LatLng getPosition();
}
