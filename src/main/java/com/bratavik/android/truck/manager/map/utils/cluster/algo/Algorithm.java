package com.bratavik.android.truck.manager.map.utils.cluster.algo;

import com.bratavik.android.truck.manager.map.cluster.Cluster;
import com.bratavik.android.truck.manager.map.cluster.ClusterItem;

import java.util.Collection;
import java.util.Set;

/**
 * Groups cluster items into clusters for a given map zoom level.
 */
public interface Algorithm<T extends ClusterItem> {

    void setItems(Collection<T> items);

    void clearItems();

    Collection<T> getItems();

    Set<? extends Cluster<T>> getClusters(double zoom);
}
