package com.bratavik.android.truck.manager.map.utils.cluster.algo;

import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.geo.Bounds;
import com.bratavik.android.truck.manager.geo.SphericalMercator;
import com.bratavik.android.truck.manager.geo.WorldPoint;
import com.bratavik.android.truck.manager.map.cluster.Cluster;
import com.bratavik.android.truck.manager.map.cluster.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Takes each item that is not clustered yet as a centre and adds to it every unclustered item within
 * {@link #getMaxDistance()} screen pixels of it (at the given zoom), so each item is in one cluster.
 */
public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    /**
     * Default cluster radius, in density-independent screen pixels.
     */
    public static final int MAX_DISTANCE_AT_ZOOM = 100;

    private static final SphericalMercator PROJECTION = new SphericalMercator(1);

    private final Collection<T> items = new LinkedHashSet<>();

    private int maxDistance = MAX_DISTANCE_AT_ZOOM;

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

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
        // One world unit is 256 * 2^zoom pixels, so the radius in world units shrinks as the map zooms in.
        double span = maxDistance / Math.pow(2, zoom) / 256;
        List<T> pending = new ArrayList<>(getItems());
        List<WorldPoint> points = new ArrayList<>(pending.size());
        for (T item : pending) {
            points.add(PROJECTION.toWorldPoint(item.getPosition()));
        }
        Set<T> visited = new HashSet<>();
        Set<Cluster<T>> results = new LinkedHashSet<>();
        for (int i = 0; i < pending.size(); i++) {
            T candidate = pending.get(i);
            if (visited.contains(candidate)) {
                continue;
            }
            WorldPoint p = points.get(i);
            Bounds bounds = new Bounds(p.x - span / 2, p.x + span / 2, p.y - span / 2, p.y + span / 2);
            StaticCluster<T> cluster = new StaticCluster<>(candidate.getPosition());
            for (int j = i; j < pending.size(); j++) {
                T item = pending.get(j);
                if (!visited.contains(item) && bounds.containsPoint(points.get(j))) {
                    visited.add(item);
                    cluster.add(item);
                }
            }
            results.add(cluster);
        }
        return results;
    }

    static LatLng toLatLng(WorldPoint point) {
        return PROJECTION.toLatLng(point);
    }
}
