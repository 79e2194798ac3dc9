package com.bratavik.android.truck.manager.map.utils.cluster.algo;

import com.bratavik.android.truck.manager.map.cluster.Cluster;
import com.bratavik.android.truck.manager.map.cluster.ClusterItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Caches the clusters of the wrapped algorithm for each whole zoom level until the items change.
 */
public class PreCachingAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    private final Algorithm<T> algorithm;
    private final Map<Integer, Set<? extends Cluster<T>>> cache = new HashMap<>();

    public PreCachingAlgorithm(Algorithm<T> algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Sets the cluster radius, in screen pixels, when the wrapped algorithm is distance based.
     */
    public void setMaxClusterSize(int maxSize) {
        if (algorithm instanceof NonHierarchicalDistanceBasedAlgorithm && maxSize > 0) {
            ((NonHierarchicalDistanceBasedAlgorithm<T>) algorithm).setMaxDistance(maxSize);
            clearCache();
        }
    }

    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    @Override
    public void setItems(Collection<T> items) {
        algorithm.setItems(items);
        clearCache();
    }

    @Override
    public void clearItems() {
        algorithm.clearItems();
        clearCache();
    }

    @Override
    public Collection<T> getItems() {
        return algorithm.getItems();
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        int level = (int) zoom;
        synchronized (cache) {
            Set<? extends Cluster<T>> clusters = cache.get(level);
            if (clusters == null) {
                clusters = algorithm.getClusters(level);
                cache.put(level, clusters);
            }
            return clusters;
        }
    }
}
