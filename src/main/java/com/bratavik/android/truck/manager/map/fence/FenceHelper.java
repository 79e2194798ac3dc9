/*
 * Shows geofences on a Baidu map and handles their panels. loadFences fetches fence groups whose
 * fences share one coordinate, saves them all to a local cache, and then starts a background task.
 * That task adds one marker per group and records each marker's group in markerFences. Tapping a
 * marker opens a list panel for a group or an info panel for a single fence, draws the fence's
 * circle or polygon, moves the camera and highlights the marker. Only one of the info, list and
 * edit panels is attached at a time. An attached edit panel must first be confirmed closed; until
 * then the show methods return false and change nothing. pendingFence names a fence to highlight
 * when markers are added and to open once the task finishes.
 */
package com.bratavik.android.truck.manager.map.fence;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.gps.entity.FenceDataResponse;
import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.PolygonEntity;
import com.bratavik.android.truck.manager.gps.entity.PolygonResponse;
import com.bratavik.android.truck.manager.gps.ui.view.FenceEdit;
import com.bratavik.android.truck.manager.gps.ui.view.FenceInfo;
import com.bratavik.android.truck.manager.gps.ui.view.FenceListView;
import com.bratavik.android.truck.manager.map.MapContainer;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.FenceInfoUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.utils.DimensionUtils;

import app.cache.ActivityScopedRequest;

import app.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 处理电子围栏动作
 */
public class FenceHelper {

    public static final String TAG = "FenceHelper";

    /**
     * Put into each fence marker's extra bundle under "key_marker_type" when the marker is added.
     */
    public static final int MARKER_TYPE = 6;

    /**
     * Maps each fence marker to all fences at its coordinate. The background task and the UI
     * thread both use it, so reads and writes lock on the map itself.
     */
    private final Map<Marker, List<FenceInfoEntity>> markerFences = new HashMap<>();

    private ServerResponseFragment activity;

    private BaiduMap baiduMap;

    private BitmapDescriptor selectedIcon;

    private BitmapDescriptor normalIcon;

    /**
     * The marker currently drawn with the highlighted icon. resetMarkerIcon restores it and clears
     * this field.
     */
    private Marker selectedMarker;

    /**
     * Taps on this marker are ignored. clearSelection empties it but leaves its icon alone, so the
     * icon also needs resetMarkerIcon.
     */
    private Marker focusedMarker;

    // 待选中的围栏
    private FenceInfoEntity pendingFence;

    /**
     * The most recent groups from loadFences, where each inner list shares one latitude and
     * longitude.
     */
    private List<List<FenceInfoEntity>> fenceGroups;

    // 地图
    private MapContainer mapView;

    private FenceInfo fenceInfoView;

    private FenceEdit fenceEditView;

    private FenceListView multiFenceView;

    // 是否编辑模式
    private boolean editing;

    // 是否正在加载电子围栏
    private boolean loading;

    private final TruckDataManager fenceService;

    /**
     * Holds at most one circle or polygon, because each draw removes the previous overlay first.
     */
    private Overlay fenceOverlay;

    private MapCameraController callback;

    /**
     * The activity must be both a ServerResponseFragment and a MapContainer, or the casts throw
     * ClassCastException.
     */
    public FenceHelper(Activity activity, BaiduMap baiduMap, TruckDataManager fenceService,
            MapCameraController callback) {
        this.activity = (ServerResponseFragment) activity;
        this.mapView = (MapContainer) activity;
        this.baiduMap = baiduMap;
        this.fenceService = fenceService;
        this.callback = callback;
        this.selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_fence_selected);
        this.normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_fence_nomal);
    }

    /**
     * 加载多边形
     * 
     * @param fenceItem 围栏
     */
    private void loadPolygon(FenceInfoEntity fenceItem) {
        // Polygon vertices are fetched by fence id and come back later. A successful response
        // replaces the current overlay with the polygon.
        fenceService.loadPolygon(fenceItem.getFenceId(), new BaseApi.ResponseCallback<PolygonResponse>() {

            @Override
            public void onResult(int code, PolygonResponse response) {
                // On failure nothing is drawn, and any previous overlay stays on the map.
                if (response != null && response.isSuccess()) {
                    PolygonEntity polygon = response.getData();
                    drawPolygon(polygon.genPolygonPoints());
                }
            }

            @Override
            public void onError2(int code, Throwable throwable) {
                // Unlike a failed response, a transport error clears the current overlay.
                removeOverlay();
            }
        });
    }

    /**
     * 如果多个围栏落在同一位置, 显示列表
     * 
     * @param fences 同位置上的围栏
     */
    private boolean showMultiFences(List<FenceInfoEntity> fences) {
        // 先检查之前的编辑窗口，如果已编辑，则弹出退出确认框
        if (closeFenceEdit()) {
            // Returns false so onMarkerClick leaves the marker unhighlighted while the edit panel
            // waits for exit confirmation.
            return false;
        }
        hideEditView();
        hideInfoView();
        // Stays true while the list is shown. Each hide method sets it back to false when it
        // detaches its view.
        editing = true;
        if (multiFenceView == null) {
            multiFenceView = new FenceListView(activity, this);
        }
        multiFenceView.showFences(fences);
        // Every fence in a group shares one coordinate, so the first fence gives the camera
        // target.
        FenceInfoEntity item = fences.get(0);
        LatLng target = new LatLng(item.getLat(), item.getLng());
        callback.moveTo(target);
        return true;
    }

    private void showFenceOnMap(FenceInfoEntity fence) {
        LatLng center = new LatLng(fence.getLat(), fence.getLng());
        // Polygons need a network fetch before drawing. Circles are drawn at once from their
        // centre and radius.
        if (fence.isPolygon()) {
            loadPolygon(fence);
        } else {
            drawCircle(center, fence.getRadius());
        }
    }

    /**
     * 判断是否包含pendingFence
     */
    private boolean containsFence(List<FenceInfoEntity> fences) {
        if (pendingFence == null) {
            return false;
        }
        for (FenceInfoEntity fence : fences) {
            // Matches by name, not by id, and returns true on the first fence with the same name.
            if (fence.getName().equals(pendingFence.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按围栏顶点坐标画多边形
     */
    private void drawPolygon(List<LatLng> points) {
        // Null points draw nothing and leave any existing overlay in place.
        if (points == null) {
            return;
        }
        PolygonOptions polygon = new PolygonOptions().points(points)
                .fillColor(activity.getResources().getColor(R.color.gps_fence_fill_color))
                .stroke(new Stroke(1, activity.getResources().getColor(R.color.NC1))).zIndex(20);
        removeOverlay();
        fenceOverlay = baiduMap.addOverlay(polygon);
    }

    /**
     * 地图标注点击的处理
     * @param marker 标注物
     */
    public void onMarkerClick(Marker marker) {
        // 先检查是否已选中
        if (marker.equals(focusedMarker)) {
            // Another tap on the marker already focused is ignored, so its panel is not rebuilt.
            return;
        }
        List<FenceInfoEntity> fences;
        // Locks because the background task may be writing to the map at the same moment.
        synchronized (markerFences) {
            fences = markerFences.get(marker);
        }
        boolean selected;
        // A group of two or more fences opens the list panel. A single fence opens its info panel.
        if (fences.size() > 1) {
            selected = showMultiFences(fences);
        } else {
            selected = showFenceInfo(fences.get(0));
        }
        // The marker is highlighted only when a panel actually opened, not when an edit-exit
        // confirmation was shown.
        if (selected) {
            selectMarker(marker);
        }

    }

    /**
     * 重新加载围栏
     */
    public void refreshFences() {
        // Does nothing when the stored switch is off, and markers already on the map then stay.
        // Otherwise it clears the markers and starts a new load.
        if (RomCacheUtils.isSwitch6EnabledStore2()) {
            clearFences();
            loadFences();
        }
    }

    /**
     * 标注复位成初始显示
     */
    public void resetMarkerIcon() {
        if (selectedMarker != null) {
            selectedMarker.setIcon(normalIcon);
            // Puts the marker back at z-index 20. selectMarker raises the highlighted marker to
            // 99.
            selectedMarker.setZIndex(20);
            selectedMarker = null;
        }
    }

    /**
     * 清除围栏的overlay
     */
    public void removeOverlay() {
        if (fenceOverlay != null) {
            fenceOverlay.remove();
            fenceOverlay = null;
        }
    }

    public void setOverlayVisible(boolean visible) {
        // Only the focused fence marker is affected; other fence markers and the shape overlay are
        // left as they are.
        if (focusedMarker != null)
            focusedMarker.setVisible(visible);
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setPendingFence(FenceInfoEntity fence) {
        this.pendingFence = fence;
    }

    /**
     * 先检查围栏编辑框的状态，若编辑框已显示，弹出退出确认
     * @return true，编辑框已显示，等用户确认退出
     */
    public boolean closeFenceEdit() {
        // Returns true when the confirmation prompt was shown, and callers then stop what they
        // were doing.
        if (fenceEditView != null && fenceEditView.isAttached()) {
            fenceEditView.confirmExit();
            return true;
        }
        return false;
    }

    public void editFence(FenceInfoEntity fence) {
        // The three panels are mutually exclusive, so the list and info panels are detached before
        // the edit panel opens.
        hideMultiView();
        hideInfoView();
        editing = true;
        if (fenceEditView == null) {
            fenceEditView = new FenceEdit(activity, baiduMap, this);
        }
        fenceEditView.show(fence);
    }

    public boolean showFenceInfo(FenceInfoEntity fence) {
        // 先检查之前的编辑窗口，如果已编辑，则弹出退出确认框
        if (closeFenceEdit()) {
            return false;
        }
        hideEditView();
        hideMultiView();
        editing = true;
        if (fenceInfoView == null) {
            // Created on first use and reused for later fences.
            fenceInfoView = new FenceInfo(activity, this);
        }
        fenceInfoView.show(fence);
        showFenceOnMap(fence);
        LatLng target = new LatLng(fence.getLat(), fence.getLng());
        callback.moveTo(target);
        return true;
    }

    /**
     * 加载电子围栏
     */
    public void loadFences() {
        // Stays true until the callback runs, and is reset in both the success and the failure
        // paths.
        loading = true;
        fenceService.loadFenceData(new TruckDataManager.FenceDataCallback() {

            @Override
            public void onSuccess(int code, FenceDataResponse response) {
                loading = false;
                // If the page is gone, the result is dropped after loading has been reset.
                if (activity == null || activity.isPageDestroyed()) {
                    return;
                }
                fenceGroups = response.getData();
                // An empty list adds no markers and starts no task, so a pending fence is not
                // opened.
                if (fenceGroups.size() > 0) {
                    // Flattens the groups for caching. For example, groups of 3 and 1 fences save
                    // 4 entries.
                    ArrayList<FenceInfoEntity> countList = new ArrayList<FenceInfoEntity>();
                    for (List<FenceInfoEntity> group : fenceGroups) {
                        countList.addAll(group);
                    }
                    // Try-with-resources closes the request after saveAll, even if saving throws.
                    try (ActivityScopedRequest closeHelper = FenceInfoUtils.queryFenceInfos()){
                        closeHelper.saveAll(countList);
                    }
                    // 显示电子围栏
                    ThreadPoolManager.executeAsyncTaskParallelDefault(new FenceMarkerTask(FenceMarkerTask.MODE_ADD_MARKERS),
                            fenceGroups);
                }
            }

            @Override
            public void onFailure(int code) {
                loading = false;
            }
        });
    }

    // 选中的围栏
    public void selectMarker(Marker marker) {
        // Resets the previous highlight first, so only one marker is ever drawn with the selected
        // icon.
        resetMarkerIcon();
        // 高亮显示某个围栏
        focusedMarker = marker;
        marker.setIcon(selectedIcon);
        // Z-index 99 draws the chosen marker above the other fence markers, which use 20.
        focusedMarker.setZIndex(99);
        selectedMarker = focusedMarker;
    }

    public void clearSelection() {
        focusedMarker = null;
        pendingFence = null;
    }

    /**
     * 清除地图标注与围栏的对应关系
     */
    public void clearFences() {
        // Marker removal runs on a background task. This method only resets the loading flag
        // directly.
        loading = false;
        ThreadPoolManager.executeAsyncTaskParallelDefault(new FenceMarkerTask(FenceMarkerTask.MODE_CLEAR_MARKERS));
    }

    /**
     * 查找围栏对应的marker
     */
    public Marker findMarker(FenceInfoEntity fence) {
        // The emptiness check runs without the lock as a shortcut. The first marker whose group
        // has a fence with the same name is returned, and with repeated names the HashMap
        // iteration order decides which one.
        if (!markerFences.isEmpty() && fence != null)
            synchronized (markerFences) {
                for (Map.Entry<Marker, List<FenceInfoEntity>> entry : markerFences.entrySet()) {
                    List<FenceInfoEntity> fences = entry.getValue();
                    if (fences == null || fences.isEmpty()) {
                        continue;
                    }
                    for (FenceInfoEntity fenceItem : fences) {
                        if (fence.getName().equals(fenceItem.getName())) {
                            return entry.getKey();
                        }
                    }
                }
            }
        return null;
    }

    /**
     * 画圆形围栏
     */
    public void drawCircle(LatLng center, int radius) {
        CircleOptions circle = new CircleOptions()
                .fillColor(activity.getResources().getColor(R.color.gps_fence_fill_color))
                .stroke(new Stroke(1, activity.getResources().getColor(R.color.NC1))).center(center).radius(radius)
                .zIndex(20);
        removeOverlay();
        fenceOverlay = baiduMap.addOverlay(circle);
    }

    public int getFenceRadius() {
        // Valid only after editFence has created the edit view.
        return fenceEditView.getRadius();
    }

    /**
     * 关闭所有相关界面、标注
     * @return true，表示可直接关闭过，false，编辑框处于开启状态
     */
    public boolean closeAll() {
        // When an edit panel is attached, this only shows its exit confirmation and returns false,
        // leaving the other panels, the highlight and the overlay as they are.
        if (closeFenceEdit()) {
            return false;
        }
        hideEditView();
        hideInfoView();
        hideMultiView();
        resetMarkerIcon();
        clearSelection();
        removeOverlay();
        // Restores the map's top padding after the fence panels close.
        adjustMapPadding();
        return true;
    }

    public void hideEditView() {
        if (fenceEditView != null && fenceEditView.isAttached()) {
            fenceEditView.detach();
            // editing is reset only when the view was actually attached.
            editing = false;
        }
    }

    public void hideInfoView() {
        if (fenceInfoView != null && fenceInfoView.isAttached()) {
            fenceInfoView.detach();
            editing = false;
        }
    }

    public void hideMultiView() {
        if (multiFenceView != null && multiFenceView.isAttached()) {
            multiFenceView.detach();
            editing = false;
        }
    }

    public boolean isEditViewShown() {
        return fenceEditView != null && fenceEditView.isAttached();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isEditing() {
        return editing;
    }

    public void adjustMapPadding() {
        // Converts 236 dp to pixels for the map's top padding. At a density of 2.0 this gives 472
        // px.
        mapView.setMapPaddingTop((int) DimensionUtils.dpToPx(activity, 236.0F));
    }

    /**
     * 在地图上添加或清除围栏标注
     */
    private final class FenceMarkerTask extends AsyncTask<List<List<FenceInfoEntity>>, Void, Void> {

        private int mode;

        private static final int MODE_ADD_MARKERS = 1;

        private static final int MODE_CLEAR_MARKERS = 2;

        private FenceMarkerTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected Void doInBackground(List<List<FenceInfoEntity>>[] params) {
            // The mode set in the constructor chooses the work, and exactly one branch runs.
            if (mode == MODE_ADD_MARKERS) {
                addMarkers(params);
            }
            if (mode == MODE_CLEAR_MARKERS) {
                clearMarkers();
            }
            return null;
        }

        /**
         * 清除地图上的marker
         */
        private void clearMarkers() {
            // The size is checked without the lock. Each marker overlay is then removed from the
            // map before the whole map is cleared under the lock.
            if (markerFences.size() > 0) {
                synchronized (markerFences) {
                    Iterator<Marker> iterator = markerFences.keySet().iterator();
                    while (iterator.hasNext()) {
                        Marker marker = iterator.next();
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    markerFences.clear();
                }
            }
        }

        /**
         * 在地图上添加围栏marker
         * 
         * @param params 是按相同经纬度将围栏分好组的列表
         */
        private void addMarkers(List<List<FenceInfoEntity>>[] params) {
            synchronized (markerFences) {
                for (List<FenceInfoEntity> fences : params[0]) {
                    // Checked before each group. Once the zoom level is below 4.5, the loop stops
                    // for the rest of this load, and markers already added stay. At zoom 4.0, no
                    // markers are added.
                    if (!(mapView.getZoomLevel() >= 4.5F)) {
                        return;
                    }
                    // All fences in the group share this coordinate, so the first one positions
                    // the marker.
                    FenceInfoEntity fenceInfo = fences.get(0);
                    MarkerOptions options = new MarkerOptions();
                    options.icon(normalIcon);
                    LatLng markerPoint = new LatLng(fenceInfo.getLat(), fenceInfo.getLng());
                    options.position(markerPoint);
                    Bundle extraInfo = new Bundle();
                    extraInfo.putInt("key_marker_type", MARKER_TYPE);
                    options.extraInfo(extraInfo);
                    Overlay marker = baiduMap.addOverlay(options);
                    // addOverlay with MarkerOptions returns a Marker, which is why the cast is
                    // made.
                    markerFences.put((Marker) marker, fences);
                    // Highlights the marker whose group holds the pending fence, matched by name.
                    if (containsFence(fences)) {
                        selectMarker((Marker) marker);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after either mode. A pending fence opens its info panel, which
            // draws its shape and moves the camera.
            if(pendingFence != null) {
                showFenceInfo(pendingFence);
            }
        }
    }
}
