/*
 * Holds the clusterable items, recomputes clusters for a zoom level on a background AsyncTask and
 * hands the result to a ClusterRenderer. Every item change goes to two algorithms: a pre-caching
 * distance-based one and a screen-based one. The clusterEnabled flag picks which of the two a task
 * reads. algorithmLock keeps item replacement and clearing apart from a running computation, while
 * taskLock serialises the cancel-and-restart of the task in updateZoom. Marker lookups, visibility
 * checks, and click and change notifications go to an optional ClusterListener; with none set,
 * these calls return null or false, or do nothing.
 */
package com.bratavik.android.truck.manager.map.cluster;

import android.graphics.RectF;
import android.os.AsyncTask;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.map.utils.cluster.algo.Algorithm;
import com.bratavik.android.truck.manager.map.utils.cluster.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.bratavik.android.truck.manager.map.utils.cluster.algo.PreCachingAlgorithm;
import com.bratavik.android.truck.manager.map.utils.cluster.algo.ScreenBasedAlgorithm;
import com.bratavik.android.truck.manager.map.utils.cluster.view.ClusterRenderer;

import android.compat.AsyncTaskCompat;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/*
 * <p>
 * 中文类名: 集群管理类
 * <p>
 * 功能描述：当地图上标记/对象过多的时候，需要对其进行集群排列展示，此处定义了集群的内部逻辑
 */
public class ClusterManager<T extends ClusterItem> {
    /**
     * Write-locked by clearItems and replaceItems and read-locked inside ClusterTask, so a
     * computation never sees one algorithm updated and the other not.
     */
    private final ReadWriteLock algorithmLock = new ReentrantReadWriteLock();

    private final ReadWriteLock taskLock = new ReentrantReadWriteLock();

    private ClusterRenderer<T> renderer;

    private Algorithm<T> algorithm;

    public ScreenBasedAlgorithm<T> screenAlgorithm;

    private ClusterListener listener;

    /**
     * Starts as an unexecuted task, so updateZoom and destroy have something to cancel until
     * destroy sets it to null.
     */
    private ClusterTask clusterTask;

    /**
     * Only setClusterEnabled changes this flag; setClusteringEnabled does not.
     */
    private boolean clusterEnabled;

    public ClusterManager() {
        renderer = new ClusterRenderer<>(this);
        algorithm = new PreCachingAlgorithm<>(new NonHierarchicalDistanceBasedAlgorithm<T>());

        screenAlgorithm = new ScreenBasedAlgorithm<>();

        clusterTask = new ClusterTask();
    }

    public void setClusterEnabled(boolean enable) {
        this.clusterEnabled = enable;
    }

    public void onMarkerClick(Marker marker) {
        if (renderer != null) renderer.onMarkerClick(marker);
    }

    public void updateBounds(RectF bounds) {
        if (renderer != null) renderer.updateBounds(bounds);
    }

    public void setMaxClusterSize(int maxSize) {
        // The cast holds because the constructor is the only place algorithm is assigned, and it
        // assigns a PreCachingAlgorithm.
        PreCachingAlgorithm<T> algorithm = (PreCachingAlgorithm<T>) (this.algorithm);
        algorithm.setMaxClusterSize(maxSize);
    }

    /*
     * 是否启用集群
     */
    public void setClusteringEnabled(boolean enabled) {
        // Passing false does nothing; passing true clears the pre-caching algorithm's cache.
        if (enabled) {
            PreCachingAlgorithm<T> algorithm = (PreCachingAlgorithm<T>) this.algorithm;
            algorithm.clearCache();
        }
    }

    /**
     * 设置集群监听器，针对那些没有完全实现集群的类别而提出的接口
     */
    public void setListener(ClusterListener listener) {
        this.listener = listener;
    }

    /**
     * 清除所有项目
     */
    public void clearItems() {
        algorithmLock.writeLock().lock();
        try {
            algorithm.clearItems();
            screenAlgorithm.clearItems();
        } finally {
            algorithmLock.writeLock().unlock();
        }
    }

    /*
     * 重置项目的集合放入algorithm  -  >进入
     */
    public void replaceItems(Collection<T> items) {
        algorithmLock.writeLock().lock();
        try {
            algorithm.setItems(items);
            screenAlgorithm.setItems(items);
        } finally {
            algorithmLock.writeLock().unlock();
        }
    }

    /**
     * 强制更新渲染集群
     */
    public void refresh() {
        renderer.redraw();
    }

    /**
     * 更新集群
     */
    public void updateZoom(double zoom) {
        taskLock.writeLock().lock();
        try {
            // A new AsyncTask is needed for each request because one instance can execute only
            // once; the old task is cancelled first so that, if it has not finished, its result is
            // not posted as well.
            if (clusterTask != null) clusterTask.cancel(true);
            clusterTask = new ClusterTask();
            AsyncTaskCompat.wrapTask(clusterTask);
            clusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, zoom);
        } finally {
            taskLock.writeLock().unlock();
        }
    }

    /*
     * 根据Item获得集群的标记对象
     */
    public Marker getMarker(Cluster item) {
        // Without a listener no marker can be resolved, so null is returned.
        if (listener == null) return null;
        return listener.getMarker(item);
    }

    /**
     * 通过此Item-获得集群
     */
    public Cluster getCluster(Marker marker) {
        if (renderer == null) return null;
        return renderer.getClusterFromMarker(marker);
    }

    /**
     * 判别标记是否包含在当前地图可视化范围之内
     */
    public boolean containsPoint(LatLng latlng) {
        if (listener == null) return false;
        return listener.containsPoint(latlng);
    }

    /**
     * 清除缓存线程
     */
    public void destroy() {
        // Leaves the algorithms, renderer and items in place; updateZoom still works after this
        // because it null-checks clusterTask.
        clusterTask.cancel(true);
        clusterTask = null;
        listener = null;
    }

    public void onMapLoaded() {
        if (listener == null) return;
        listener.onClustersChanged();
    }

    /**
     * 集群监听器
     */
    public interface ClusterListener {
        void onClustersChanged();

        boolean containsPoint(LatLng latlng);

        Marker getMarker(Cluster cluster);

        void onClusterClick(Cluster cluster, Marker marker);
    }

    /*
     * 选择正确的算法在后台线程中执行
     * 是否启用集群
     */
    private class ClusterTask extends AsyncTask<Double, Void, Set<? extends Cluster<T>>> {
        @Override
        protected Set<? extends Cluster<T>> doInBackground(Double... zoom) {
            algorithmLock.readLock().lock();
            try {
                // zoom[0] is the single value passed in by updateZoom.
                return clusterEnabled ? screenAlgorithm.getClusters(zoom[0]) : algorithm.getClusters(zoom[0]);
            } finally {
                algorithmLock.readLock().unlock();
            }
        }

        @Override
        protected void onPostExecute(Set<? extends Cluster<T>> clusters) {
            // Runs on the main thread, so the renderer is updated from the UI thread.
            renderer.setClusters(clusters);
        }
    }

    public void onClusterClick(Cluster cluster, Marker marker) {
        if (listener == null) return;
        listener.onClusterClick(cluster, marker);
    }
}
