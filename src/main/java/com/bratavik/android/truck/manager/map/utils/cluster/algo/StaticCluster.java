package com.bratavik.android.truck.manager.map.utils.cluster.algo;

import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.map.cluster.Cluster;
import com.bratavik.android.truck.manager.map.cluster.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A cluster with a fixed centre; the items are added while clustering.
 */
public class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    private final LatLng center;
    private final List<T> items = new ArrayList<>();

    public StaticCluster(LatLng center) {
        this.center = center;
    }

    public boolean add(T item) {
        return items.add(item);
    }

    @Override
    public Object getCenter() {
        return center;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Collection<T> getItems() {
        return items;
    }

    @Override
    public LatLng getPosition() {
        return center;
    }
}
