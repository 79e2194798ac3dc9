package com.bratavik.android.truck.manager.map.utils.cluster.view;

import android.graphics.RectF;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.map.cluster.Cluster;
import com.bratavik.android.truck.manager.map.cluster.ClusterItem;
import com.bratavik.android.truck.manager.map.cluster.ClusterManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Puts one marker on the map for each cluster that lies inside the visible bounds. The markers
 * themselves are made by the manager's listener; this class keeps which marker shows which cluster.
 */
public class ClusterRenderer<T extends ClusterItem> {
    private final ClusterManager<T> manager;
    private final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();
    private Set<? extends Cluster<T>> clusters = Collections.emptySet();
    /**
     * Visible area: left/right are longitudes, top/bottom latitudes. Null means the whole map.
     */
    private RectF bounds;

    public ClusterRenderer(ClusterManager<T> manager) {
        this.manager = manager;
    }

    public void setClusters(Set<? extends Cluster<T>> clusters) {
        this.clusters = clusters == null ? Collections.<Cluster<T>>emptySet() : clusters;
        redraw();
    }

    public void updateBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void redraw() {
        for (Marker marker : markerClusters.keySet()) {
            marker.remove();
        }
        markerClusters.clear();
        for (Cluster<T> cluster : clusters) {
            LatLng position = cluster.getPosition();
            if (position == null || !isVisible(position)) {
                continue;
            }
            Marker marker = manager.getMarker(cluster);
            if (marker != null) {
                markerClusters.put(marker, cluster);
            }
        }
        manager.onMapLoaded();
    }

    private boolean isVisible(LatLng position) {
        if (bounds != null && !(position.longitude >= bounds.left && position.longitude <= bounds.right
                && position.latitude >= Math.min(bounds.top, bounds.bottom)
                && position.latitude <= Math.max(bounds.top, bounds.bottom))) {
            return false;
        }
        return manager.containsPoint(position);
    }

    public void onMarkerClick(Marker marker) {
        Cluster<T> cluster = markerClusters.get(marker);
        if (cluster != null) {
            manager.onClusterClick(cluster, marker);
        }
    }

    public Cluster<T> getClusterFromMarker(Marker marker) {
        return markerClusters.get(marker);
    }
}
