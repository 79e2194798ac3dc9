package com.bratavik.android.truck.manager.gps.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.gps.entity.ColdChainInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.ColdChainInfoResponse;
import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckBaseEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckFullInfoEntity;
import com.bratavik.android.truck.manager.gps.ui.view.BaseTruckPanel;
import com.bratavik.android.truck.manager.gps.ui.view.MapOverlayView;
import com.bratavik.android.truck.manager.gps.ui.view.SideBarList;
import com.bratavik.android.truck.manager.gps.ui.view.TopErrorPromptView;
import com.bratavik.android.truck.manager.gps.ui.view.TruckAddGroup;
import com.bratavik.android.truck.manager.gps.ui.view.TruckCard;
import com.bratavik.android.truck.manager.gps.ui.view.TruckDetail;
import com.bratavik.android.truck.manager.gps.ui.view.TruckGroupAddTrucks;
import com.bratavik.android.truck.manager.gps.ui.view.TruckGroupEdit;
import com.bratavik.android.truck.manager.gps.ui.view.TruckGroupManager;
import com.bratavik.android.truck.manager.gps.ui.view.TruckList;
import com.bratavik.android.truck.manager.gps.ui.view.TruckSelectGroup;
import com.bratavik.android.truck.manager.gps.ui.view.TruckSwitch;
import com.bratavik.android.truck.manager.map.MapContainer;
import com.bratavik.android.truck.manager.map.TruckMarker;
import com.bratavik.android.truck.manager.map.cluster.Cluster;
import com.bratavik.android.truck.manager.map.cluster.ClusterManager;
import com.bratavik.android.truck.manager.map.fence.FenceHelper;
import com.bratavik.android.truck.manager.map.fence.MapCameraController;
import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.net.entity.ServerResponse;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆定位: the live fleet map. Trucks come from {@link TruckDataManager} (refreshed every 30 s) and
 * are drawn in clusters by {@link ClusterManager}; the panels in gps.ui.view (truck card and detail,
 * truck list and switcher, groups, fences) are shown over the map through {@link MapContainer}.
 */
public class GpsMapActivity extends ServerResponseFragment<ServerResponse> implements MapContainer,
        TruckDataManager.TruckDataView, ClusterManager.ClusterListener, BaseTruckPanel.PanelCallback,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_TRUCK_ID = "extra_truck_id";
    private static final String KEY_MARKER_TYPE = "key_marker_type";
    private static final int MARKER_TYPE_TRUCK = 1;
    private static final int MENU_TEXT_INDEX = 2;
    private static final int REQUEST_SEARCH_FENCE = 1;

    private MapView mapView;
    private BaiduMap baiduMap;
    private FrameLayout overlayContainer;
    private LinearLayout bottomContainer;
    private LinearLayout titleBar;
    private TextView titleView;
    private TextView subtitleView;
    private TextView menuView;

    private MapCameraController camera;
    private ClusterManager<TruckMarker> clusterManager;
    private TruckDataManager dataManager;
    private FenceHelper fenceHelper;

    private TruckCard truckCard;
    private TruckDetail truckDetail;
    private TopErrorPromptView errorPrompt;
    private MapOverlayView activePanel;
    private TruckGroupEdit groupEdit;
    /** The overlays taken off while the truck picker of the group being edited is shown. */
    private final List<View> underPicker = new ArrayList<>();

    private final Map<String, GpsTruckBaseEntity> trucksById = new HashMap<>();
    private List<TruckMarker> allMarkers = new ArrayList<>();
    private int spreadZoom;
    private String selectedTruckId;
    private String pendingTruckId;
    private boolean loading = true;
    private int bottomOffset;
    private int cardHeight;
    private int paddingLeft;
    private int paddingTop;
    private int paddingBottom;
    private float markerScale = 1f;

    public static void start(Context context, App app) {
        context.startActivity(createIntent(context, app == null ? null : app.getAppName(), null));
    }

    public static void startWithTitle(Context context, String title, String truckId) {
        context.startActivity(createIntent(context, title, truckId));
    }

    public static void startForTruck(Activity activity, App app, String truckId) {
        activity.startActivity(createIntent(activity, app == null ? null : app.getAppName(), truckId));
    }

    private static Intent createIntent(Context context, String title, String truckId) {
        Intent intent = new Intent(context, GpsMapActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TRUCK_ID, truckId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.ic_gps_location) : title);
        pendingTruckId = getIntent().getStringExtra(EXTRA_TRUCK_ID);

        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        camera = new MapCameraController(mapView);
        camera.resetToDefault();

        clusterManager = new ClusterManager<>();
        clusterManager.setListener(this);
        dataManager = TruckDataManager.getInstance(this);
        fenceHelper = new FenceHelper(this, baiduMap, dataManager, camera);

        truckCard = new TruckCard(this);
        errorPrompt = new TopErrorPromptView(this);

        dataManager.loadCachedGpsClusters();
        dataManager.loadCachedTruckList();
        fenceHelper.loadFences();
        // the map's guide, over the map, while the guide flag the GPS pages share is not set
        if (!RomCacheUtils.isGuideShown()) {
            startActivity(new Intent(this, GpsMapGuideActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH_FENCE && resultCode == RESULT_OK && data != null) {
            FenceInfoEntity fence = data.getParcelableExtra(SearchFenceActivity.EXTRA_SELECTED_FENCE);
            if (fence != null) {
                showSearchedFence(fence);
            }
        }
    }

    /**
     * Opens the fence picked in the fence search; a fence not on the map yet is opened once the
     * fences are loaded again.
     */
    private void showSearchedFence(FenceInfoEntity fence) {
        Marker marker = fenceHelper.findMarker(fence);
        if (marker == null) {
            fenceHelper.setPendingFence(fence);
            fenceHelper.clearFences();
            fenceHelper.loadFences();
        } else if (fenceHelper.showFenceInfo(fence)) {
            fenceHelper.selectMarker(marker);
        }
    }

    private View buildContentView() {
        FrameLayout root = new FrameLayout(this);
        mapView = new MapView(this);
        root.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);
        int padding = DimensionUtils.dpToPxSystem(12);
        titleBar.setPadding(padding, padding, padding, padding);
        TextView back = new TextView(this);
        back.setText("<");
        back.setOnClickListener(v -> onBackPressed());
        titleBar.addView(back);
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(Gravity.CENTER);
        titleView = new TextView(this);
        titleView.setTextSize(17);
        // with a truck's card shown the title switches the truck, else it picks the group shown
        titleView.setOnClickListener(v -> showPanel(selectedTruckId != null ? new TruckSwitch(this)
                : new TruckSelectGroup(this)));
        subtitleView = new TextView(this);
        subtitleView.setVisibility(View.GONE);
        titles.addView(titleView);
        titles.addView(subtitleView);
        titleBar.addView(titles, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView searchView = new TextView(this);
        searchView.setText(R.string.label_truck_search);
        searchView.setOnClickListener(v -> startActivity(new Intent(this, TruckSearchActivity.class)));
        titleBar.addView(searchView);
        TextView fenceSearchView = new TextView(this);
        fenceSearchView.setText(R.string.label_gps_map_search_fence);
        fenceSearchView.setPadding(padding, 0, padding, 0);
        fenceSearchView.setOnClickListener(v -> startActivityForResult(new Intent(this, SearchFenceActivity.class),
                REQUEST_SEARCH_FENCE));
        titleBar.addView(fenceSearchView);
        menuView = new TextView(this);
        menuView.setText(R.string.label_gps_map_truck_list);
        // the group panels save and confirm through the title bar's action
        menuView.setOnClickListener(v -> {
            if (activePanel instanceof TruckGroupEdit) {
                ((TruckGroupEdit) activePanel).saveGroup();
            } else if (activePanel instanceof TruckGroupAddTrucks) {
                ((TruckGroupAddTrucks) activePanel).addSelectedTrucks();
            } else {
                showPanel(new TruckList(this));
            }
        });
        titleBar.addView(menuView);
        root.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        overlayContainer = new FrameLayout(this);
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        overlayParams.topMargin = DimensionUtils.dpToPxSystem(56);
        root.addView(overlayContainer, overlayParams);

        bottomContainer = new LinearLayout(this);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(bottomContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        clusterManager.destroy();
        fenceHelper.removeOverlay();
        dataManager.release();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (fenceHelper.isEditing()) {
            fenceHelper.closeAll();
            return;
        }
        if (activePanel != null) {
            closePanel();
            return;
        }
        if (truckDetail != null && truckDetail.isAttached()) {
            collapsePanel();
            return;
        }
        if (truckCard.isAttached()) {
            clearSelection();
            return;
        }
        super.onBackPressed();
    }

    private void showPanel(MapOverlayView panel) {
        closePanel();
        if (activePanel != null) {
            // the trucks picker closed back to the group being edited: that closes too
            closePanel();
        }
        activePanel = panel;
        if (panel instanceof TruckSwitch) {
            ((TruckSwitch) panel).showWithSelection(selectedTruckId);
        } else {
            panel.attach();
        }
        showMenuText();
    }

    private void showMenuText() {
        menuView.setText(activePanel instanceof TruckGroupEdit ? R.string.label_save
                : activePanel instanceof TruckGroupAddTrucks ? R.string.label_action_confirm
                : R.string.label_gps_map_truck_list);
    }

    private TruckMarker findMarker(String truckId) {
        for (TruckMarker marker : allMarkers) {
            if (marker.getTruckId() != null && marker.getTruckId().equals(truckId)) {
                return marker;
            }
        }
        return null;
    }

    private LatLng truckPosition(String truckId) {
        GpsTruckBaseEntity truck = trucksById.get(truckId);
        if (truck != null && (truck.getLatitude() != 0 || truck.getLongitude() != 0)) {
            return new LatLng(truck.getLatitude(), truck.getLongitude());
        }
        TruckMarker marker = findMarker(truckId);
        return marker == null ? null : marker.getPosition();
    }

    /**
     * Shows the trucks of the selected group only, or all trucks when no group is selected.
     */
    private void applyGroupFilter() {
        TruckGroupEntity group = dataManager.getSelectedGroup();
        List<TruckMarker> shown = new ArrayList<>();
        for (TruckMarker marker : allMarkers) {
            if (group == null || group.getTruckIds() == null || group.getTruckIds().contains(marker.getTruckId())) {
                shown.add(marker);
            }
        }
        clusterManager.replaceItems(shown);
        refreshMarkers();
    }

    // ---- TruckDataManager.TruckDataView ----

    @Override
    public void onClusterDataReady(TruckDataManager.ClusterState clusterState) {
        loading = false;
        if (errorPrompt.isAttached()) {
            errorPrompt.detach();
        }
        allMarkers = clusterState.trucks == null ? new ArrayList<TruckMarker>() : clusterState.trucks;
        spreadZoom = clusterState.spreadZoom;
        if (clusterState.androidConf > 0) {
            clusterManager.setMaxClusterSize(clusterState.androidConf);
        }
        for (TruckMarker marker : allMarkers) {
            marker.setSelected(marker.getTruckId() != null && marker.getTruckId().equals(selectedTruckId));
            loadColdChain(marker);
        }
        applyGroupFilter();
        if (!TextUtils.isEmpty(pendingTruckId)) {
            String truckId = pendingTruckId;
            pendingTruckId = null;
            selectTruck(truckId, true);
        }
    }

    /** A cold-chain truck's marker shows its probes' temperatures: its icon is drawn again with them. */
    private void loadColdChain(final TruckMarker marker) {
        dataManager.loadColdChainInfo(marker.getTruckId(), new TruckDataManager.ColdChainCallback() {
            @Override
            public void onSuccess(int code, BaseResponse response) {
                ColdChainInfoEntity info = ((ColdChainInfoResponse) response).getData();
                if (info != null && info.isColdChain()) {
                    marker.setColdChainInfo(info);
                    clusterManager.refresh();
                }
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    @Override
    public void onTruckAdded(GpsTruckBaseEntity truck) {
        trucksById.put(truck.getTruckId(), truck);
    }

    @Override
    public void onDataEmpty() {
        loading = true;
    }

    @Override
    public void onLoadRetry(int code, boolean auto) {
        loading = false;
        if (auto) {
            dataManager.refreshGpsTrucks(true);
            dataManager.refreshTruckList(true);
        } else {
            errorPrompt.showLoading(code);
        }
    }

    // ---- ClusterManager.ClusterListener ----

    @Override
    public void onClustersChanged() {
        // the markers on the map now match the clusters; nothing else depends on them
    }

    @Override
    public boolean containsPoint(LatLng latlng) {
        MapStatus status = baiduMap.getMapStatus();
        return status == null || status.bound == null || status.bound.contains(latlng);
    }

    @Override
    public Marker getMarker(Cluster cluster) {
        BitmapDescriptor icon;
        // a lone truck, or the truck selected among others at one spot (its label offers the trucks there)
        TruckMarker truck = null;
        for (Object item : cluster.getItems()) {
            TruckMarker marker = (TruckMarker) item;
            if (cluster.getSize() == 1 || (marker.getTruckId() != null && marker.getTruckId().equals(selectedTruckId))) {
                truck = marker;
            }
        }
        if (truck != null) {
            truck.setDoubleLine(cluster.getSize() > 1);
            icon = truck.getIcon();
        } else {
            TextView count = new TextView(this);
            count.setText(String.valueOf(cluster.getSize()));
            count.setTextColor(Color.WHITE);
            count.setGravity(Gravity.CENTER);
            count.setBackgroundResource(R.drawable.bg_purple_shape);
            int size = (int) (DimensionUtils.dpToPxSystem(36) * markerScale);
            count.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            icon = BitmapDescriptorFactory.fromView(count);
        }
        Bundle extra = new Bundle();
        extra.putInt(KEY_MARKER_TYPE, MARKER_TYPE_TRUCK);
        Overlay overlay = baiduMap.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(icon)
                .anchor(0.5f, 0.5f).zIndex(10).extraInfo(extra));
        return (Marker) overlay;
    }

    @Override
    public void onClusterClick(Cluster cluster, Marker marker) {
        @SuppressWarnings("unchecked")
        Cluster<TruckMarker> trucks = (Cluster<TruckMarker>) cluster;
        if (trucks.getSize() == 1) {
            selectTruck(trucks.getItems().iterator().next().getTruckId(), false);
        } else if (getZoomLevel() >= MapCameraController.MAX_ZOOM - 1) {
            // trucks at one spot: list them beside the map
            SideBarList sideBar = new SideBarList(this);
            closePanel();
            activePanel = sideBar;
            sideBar.bindData(new ArrayList<>(trucks.getItems()), v -> {
                closePanel();
                camera.fitMarkers(trucks);
            }, selectedTruckId);
        } else {
            camera.fitMarkers(trucks);
        }
    }

    // ---- BaseTruckPanel.PanelCallback ----

    @Override
    public void onAddTrucks(List<String> truckIds) {
        // the group being edited is kept, off the screen, until the picked trucks come back to it
        for (int i = 0; i < overlayContainer.getChildCount(); i++) {
            underPicker.add(overlayContainer.getChildAt(i));
        }
        overlayContainer.removeAllViews();
        TruckGroupAddTrucks addTrucks = new TruckGroupAddTrucks(this);
        activePanel = addTrucks;
        addTrucks.setPreselectedTruckIds(truckIds);
        showMenuText();
    }

    @Override
    public void onGroupSaved() {
        groupEdit = null;
        showPanel(new TruckGroupManager(this));
    }

    @Override
    public void onEditGroup(TruckGroupEntity group) {
        groupEdit = new TruckGroupEdit(this);
        groupEdit.bindGroup(group);
        showPanel(groupEdit);
    }

    // ---- map listeners ----

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extra = marker.getExtraInfo();
        if (extra != null && extra.getInt(KEY_MARKER_TYPE) == FenceHelper.MARKER_TYPE) {
            fenceHelper.onMarkerClick(marker);
        } else {
            clusterManager.onMarkerClick(marker);
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng point) {
        if (!fenceHelper.isEditing()) {
            closePanel();
        }
    }

    @Override
    public void onMapPoiClick(MapPoi poi) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.bound != null) {
            clusterManager.updateBounds(new RectF((float) status.bound.southwest.longitude,
                    (float) status.bound.northeast.latitude, (float) status.bound.northeast.longitude,
                    (float) status.bound.southwest.latitude));
        }
        refreshMarkers();
        fenceHelper.refreshFences();
    }

    // ---- MapContainer ----

    @Override
    public boolean isPanelShown() {
        return activePanel != null;
    }

    @Override
    public int getPanelState() {
        return truckCard.isAttached() ? cardHeight : 0;
    }

    @Override
    public float getZoomLevel() {
        return baiduMap.getMapStatus().zoom;
    }

    @Override
    public void expandPanel() {
        bottomContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void collapsePanel() {
        if (truckDetail != null && truckDetail.isAttached()) {
            truckDetail.detach();
        }
        bottomContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void moveMapTo(LatLng center) {
        camera.moveTo(center);
    }

    @Override
    public void setMapPadding(int left, int top) {
        paddingLeft = left;
        paddingTop = top;
        mapView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
    }

    @Override
    public void resetPanel() {
        closePanel();
        hideInfoPanel();
    }

    @Override
    public void refreshMarkers() {
        // province aggregates from the server below spreadZoom, distance clusters above it
        clusterManager.setClusterEnabled(spreadZoom > 0 && getZoomLevel() < spreadZoom);
        clusterManager.updateZoom(getZoomLevel());
    }

    @Override
    public void showTrucks(List<TruckFullInfoEntity> trucks) {
        List<LatLng> points = new ArrayList<>();
        for (TruckFullInfoEntity truck : trucks) {
            LatLng position = truckPosition(truck.getTruckId());
            if (position != null) {
                points.add(position);
            }
        }
        camera.fitBounds(points);
    }

    @Override
    public void clearMarkers() {
        clusterManager.clearItems();
        refreshMarkers();
    }

    @Override
    public void setMarkerScale(float scale) {
        markerScale = scale;
        refreshMarkers();
    }

    @Override
    public void showMessage(String text) {
        ToastUtils.showMessage(this, text);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void hideInfoPanel() {
        if (truckDetail != null && truckDetail.isAttached()) {
            truckDetail.detach();
        }
        if (truckCard.isAttached()) {
            truckCard.detach();
        }
        bottomContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateLayout() {
        overlayContainer.requestLayout();
        bottomContainer.requestLayout();
    }

    @Override
    public void setTitleSelected(String title, boolean selected) {
        titleView.setText(title);
        titleView.setSelected(selected);
    }

    @Override
    public void addViewInBottom(View view) {
        bottomContainer.addView(view);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    @Override
    public void showGroupInfo(TruckGroupEntity entity) {
        showSubtitle(entity == null ? null : entity.getGroupName() + " (" + entity.getTruckNum() + ")");
    }

    @Override
    public void addView(View view) {
        overlayContainer.addView(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        overlayContainer.addView(view, layoutParams);
    }

    @Override
    public void scrollTo(int x, int y) {
        overlayContainer.scrollTo(x, y);
    }

    @Override
    public void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public boolean switchMode(boolean isChecked) {
        TruckMarker.setDriverMode(isChecked);
        refreshMarkers();
        return isChecked;
    }

    @Override
    public void setPanelHeight(int height) {
        ViewGroup.LayoutParams params = bottomContainer.getLayoutParams();
        params.height = height;
        bottomContainer.setLayoutParams(params);
    }

    @Override
    public void showEmptyView() {
        ToastUtils.showMessage(this, getString(R.string.label_no_data));
    }

    @Override
    public void showTruckPlates(List<String> trucks) {
        showSubtitle(trucks == null ? null : TextUtils.join(",", trucks));
    }

    @Override
    public void setMapPaddingTop(int top) {
        setMapPadding(paddingLeft, top);
    }

    @Override
    public void selectTruck(String truckId, boolean moveTo) {
        if (TextUtils.isEmpty(truckId)) {
            return;
        }
        closePanel();
        selectedTruckId = truckId;
        for (TruckMarker marker : allMarkers) {
            marker.setSelected(truckId.equals(marker.getTruckId()));
        }
        if (moveTo) {
            LatLng position = truckPosition(truckId);
            if (position != null) {
                camera.moveToWithZoom(position, Math.max(getZoomLevel(), MapCameraController.ZOOM_STREET));
            }
        }
        truckCard.loadTruckCard(truckId, true);
        refreshMarkers();
    }

    @Override
    public void selectTruck(String truckId) {
        selectTruck(truckId, true);
    }

    @Override
    public void focusTruck(String truckId) {
        LatLng position = truckPosition(truckId);
        if (position != null) {
            camera.moveTo(position);
        }
    }

    @Override
    public void clearSelection() {
        selectedTruckId = null;
        for (TruckMarker marker : allMarkers) {
            marker.setSelected(false);
        }
        hideInfoPanel();
        refreshMarkers();
    }

    @Override
    public void closePanel() {
        MapOverlayView panel = activePanel;
        activePanel = null;
        if (panel != null && panel.isAttached()) {
            panel.detach();
        }
        if (panel instanceof TruckGroupAddTrucks && !underPicker.isEmpty()) {
            // back from the picker to the group being edited
            for (View view : underPicker) {
                overlayContainer.addView(view);
            }
            underPicker.clear();
            activePanel = groupEdit;
        }
        showMenuText();
    }

    @Override
    public void resetMapState() {
        closePanel();
        clearSelection();
    }

    @Override
    public void showTruckStatus() {
        if (!TextUtils.isEmpty(selectedTruckId)) {
            truckCard.setForceRefresh(true);
            truckCard.loadTruckCard(selectedTruckId, true);
            truckCard.setForceRefresh(false);
        }
    }

    @Override
    public void unfoldCard(String truckId) {
        if (truckDetail == null) {
            truckDetail = new TruckDetail(this);
        }
        truckDetail.loadTruck(truckId);
        truckDetail.attach();
        // the card stands over the map's overlays: hidden while the detail is open
        bottomContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCardHeightChanged(int height) {
        cardHeight = height;
    }

    @Override
    public int getBottomOffset() {
        return bottomOffset;
    }

    @Override
    public void updateBottomOffset(int offset) {
        bottomOffset = offset;
    }

    @Override
    public void setMapBottomPadding(int bottom) {
        paddingBottom = bottom;
        mapView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
    }

    @Override
    public void addToGroup(String truckId) {
        TruckAddGroup addGroup = new TruckAddGroup(this);
        showPanel(addGroup);
        addGroup.setTruckIdAndLoad(truckId);
    }

    @Override
    public void addTrucksToGroup(List<GpsTruckBaseEntity> trucks) {
        // the picker's rows are the fleet's full truck entries
        List<TruckFullInfoEntity> added = new ArrayList<>();
        for (GpsTruckBaseEntity truck : trucks) {
            added.add((TruckFullInfoEntity) truck);
        }
        closePanel();
        if (groupEdit == null) {
            groupEdit = new TruckGroupEdit(this);
        }
        if (activePanel != groupEdit) {
            showPanel(groupEdit);
        }
        groupEdit.addTrucksToGroup(added);
    }

    @Override
    public void openGroupManager() {
        showPanel(new TruckGroupManager(this));
    }

    @Override
    public void showGroupManager() {
        openGroupManager();
    }

    @Override
    public void closeGroupPanel() {
        closePanel();
    }

    @Override
    public void onGroupSelected() {
        closePanel();
        TruckGroupEntity group = dataManager.getSelectedGroup();
        showGroupInfo(group);
        applyGroupFilter();
    }

    @Override
    public void setMenuTextColor(int colorRes, int index) {
        if (index == MENU_TEXT_INDEX) {
            menuView.setTextColor(getResources().getColor(colorRes));
        }
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        menuView.setEnabled(enabled);
    }

    @Override
    public void enterFenceEditMode() {
        fenceHelper.setEditing(true);
        closePanel();
        hideInfoPanel();
        menuView.setVisibility(View.GONE);
    }

    @Override
    public void exitFenceEditMode() {
        fenceHelper.setEditing(false);
        menuView.setVisibility(View.VISIBLE);
    }

    @Override
    public void moveToTruck(String truckId, boolean select) {
        if (select) {
            selectTruck(truckId, true);
        } else {
            focusTruck(truckId);
        }
    }

    @Override
    public void setTitleBarColor(int colorRes, int index) {
        setMenuTextColor(colorRes, index);
    }

    @Override
    public void setHeaderEnabled(boolean enabled) {
        titleBar.setEnabled(enabled);
        menuView.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }
}
