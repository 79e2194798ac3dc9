package com.bratavik.android.truck.manager.map.utils.cluster.algo;

import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.map.cluster.Cluster;
import com.bratavik.android.truck.manager.map.cluster.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups the items that the server already aggregated: items with the same tag (the province the
 * server put them in) and the same position form one cluster, whatever the zoom.
 */
public class ScreenBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    private final List<T> items = new ArrayList<>();

    @Override
    public void setItems(Collection<T> newItems) {
        synchronized (items) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
        }
    }

    @Override
    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
    }

    @Override
    public Collection<T> getItems() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        Map<String, StaticCluster<T>> groups = new LinkedHashMap<>();
        for (T item : getItems()) {
            LatLng position = item.getPosition();
            String key = item.getTag() + "@" + (position == null ? "" : position.latitude + "," + position.longitude);
            StaticCluster<T> cluster = groups.get(key);
            if (cluster == null) {
                cluster = new StaticCluster<>(position);
                groups.put(key, cluster);
            }
            cluster.add(item);
        }
        return new LinkedHashSet<>(groups.values());
    }
}
