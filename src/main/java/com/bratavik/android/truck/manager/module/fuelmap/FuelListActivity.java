/*
 * Shows nearby gas stations as brand-icon markers on a Baidu map, filtered by the chosen fuel
 * model and brands, and keeps them in step with the user's position and map moves. Data passes
 * through two loader stages. setNearbyStations or a filter change calls reloadMarkers, which
 * clears the map and runs GasStationLoadTask to keep stations that carry the fuel model and a
 * selected brand. The result lands in mMapStations and feeds MarkerLoadTask, which sorts by
 * distance to the viewport center and builds options for stations in view and in a padded ring,
 * capped at MAX_MARKER_COUNT; onLoadFinished then removes markers the latest pass no longer
 * produced and adds only new ones. Map moves are debounced through FuelMapHandler, which also
 * delivers nearby results and city switches on the main thread, while moves beyond
 * SEARCH_RADIUS_METERS trigger a reverse geocode and search mode skips viewport filtering, the
 * location marker and those move-driven lookups.
 */
package com.bratavik.android.truck.manager.module.fuelmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.common.WeakHandler;
import app.monitor.Analytics;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bratavik.android.truck.manager.cluster.MapView2;
import com.bratavik.android.truck.manager.cluster.MapViewFactory;
import com.bratavik.android.truck.manager.cluster.location.LocationHelper;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;
import com.bratavik.android.truck.manager.overlay.GeoAddressCallback;
import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.overlay.Coordinate;
import com.bratavik.android.truck.manager.overlay.MapLoadedListener;
import com.bratavik.android.truck.manager.overlay.MapStatusData;
import com.bratavik.android.truck.manager.overlay.MarkerApi;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelUtils;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasInfo;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationBrand;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationListConfig;
import com.bratavik.android.truck.manager.module.fuelmap.loader.BaseLoader;
import com.bratavik.android.truck.manager.module.fuelmap.widget.BrandFilterPopupWindow;
import com.bratavik.android.truck.manager.module.fuelmap.widget.GasStationDialog;
import com.bratavik.android.truck.manager.net.entity.ServerResponse;
import com.bratavik.android.truck.manager.util.ReverseGeocoder;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.IntentUtils;
import com.bratavik.android.view.FuelModelPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract base for a fuel map screen. Subclasses supply the popup anchor, the title text, city
 * switching and the display of the nearby result, and push station data in through
 * setNearbyStations. onCreate prepares cached state, the handler and the marker view only;
 * initViews wires the views and builds the map, so the layout must be set before it runs.
 */
public abstract class FuelListActivity<S extends ServerResponse> extends FuelBaseActivity<S> implements MapLoadedListener, BrandFilterPopupWindow.OnFilterListener, FuelModelPopup.OnModelSelectedListener, LoaderManager.LoaderCallbacks<Object>, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, GeoAddressCallback {
    protected static final boolean DEBUG_ENABLED = false;
    /**
     * 地图中心移动超过此距离（米）时重新请求城市
     */
    public static final double SEARCH_RADIUS_METERS = 5000d;

    /**
     * 移动时在此时间差内只触发一次刷新
     */
    public static final long MOVE_DEBOUNCE_MS = 100l;
    /**
     * 将要移动地图到中心时，延迟更换数据源
     */
    public static final long DELAY_MS = 500l;

    /**
     * onLocateFailed acts on the sixth failure, when the pre-incremented count first exceeds 5.
     */
    public static final int MAX_RETRY_COUNT = 5;

    /**
     * Zoom applied when the map first loads, after a successful fix, and by the my-place button.
     */
    protected static final float DEFAULT_ZOOM_LEVEL = 14.5f;
    /**
     * Markers load only when the zoom is strictly above this. At exactly 12.5,
     * onMapStatusChangeFinish shows no tip because it tests strictly below, while reloadMarkers
     * does show one.
     */
    protected static final float MIN_ZOOM_LEVEL = 12.5f;
    protected static final String BRAND_KEY = "all_gas_stastion_brand";
    protected static final String CITY_KEY = "city";
    /**
     * Key for the serialized GasStationEntity in each station marker's extra info; marker clicks,
     * highlighting and the selected-icon refresh read it back.
     */
    protected static final String MARKER_BUNDLE_KEY = "marker_bundle";
    /**
     * Loader ids: the station loader filters mNearbyStations into mMapStations, and the marker
     * loader turns mMapStations into map overlays.
     */
    private static final int STATION_LOADER_ID = 102;
    private static final int MARKER_LOADER_ID = 103;
    /**
     * Upper cap for the zoom-in button only; the zoom-out button has no lower cap here.
     */
    private static final float MAX_ZOOM_LEVEL = 19f;
    /**
     * Request code for GasStationListActivity; onActivityResult reads the returned brand list and
     * city only for this code.
     */
    protected static final int REQUEST_SELECT_STATION = 1104;
    /**
     * Upper bound on marker options built in one MarkerLoadTask pass, shared between the viewport
     * and the padded ring.
     */
    static final int MAX_MARKER_COUNT = 200;

    /**
     * Degrees added on each side of the visible bounds to form the padded ring in
     * MarkerLoadTask.isInBounds.
     */
    private static final double BOUNDS_PADDING_LAT = 0.04d;
    private static final double BOUNDS_PADDING_LNG = 0.05d;
    /**
     * Used as the fragment tag when the station dialog is shown.
     */
    public final String mTag = getClass().getSimpleName();

    /**
     * 当前位置，起初取自缓存，定位成功时更新
     */
    protected GeoPoint mCenter;
    /**
     * Map wrapper. Several calls cast its getMapView() result to a Baidu MapView to reach BaiduMap
     * directly.
     */
    protected MapView2 mMapProxy;
    protected RelativeLayout mContainer;
    protected View mMyPlaceView;
    protected View mSearchView;
    protected TextView mTitleView;
    /**
     * 筛选用的品牌列表
     */
    protected List<GasStationBrand> mStations = new ArrayList<>();
    /**
     * 全部品牌列表
     */
    protected List<GasStationBrand> mFilteredStations = new ArrayList<>();
    /**
     * All three city strings start empty. onCreate fills mCityName and mLastCity from the cached
     * catalog, and the my-place button compares those two. onActivityResult compares a returned
     * city with mCurrentCity.
     */
    protected String mCurrentCity = "";
    protected String mLastCity = "";
    protected String mCityName = "";
    /**
     * Input of the station loader, replaced by setNearbyStations; the loader receives this list
     * itself.
     */
    protected List<GasStationEntity> mNearbyStations = new ArrayList<>();
    /**
     * Output of the station loader and input of the marker loader and the station dialog. It is
     * reset to empty when the station loader returns null.
     */
    protected List<GasStationEntity> mMapStations = new ArrayList<>();
    /**
     * Set after any location callback, success or failure. onLoadFinished checks it before
     * clearing mAutoFit.
     */
    protected boolean mLocated;
    /**
     * Set in onCreate from the class name. It turns off viewport filtering, the location marker,
     * map-move city lookups and some toasts.
     */
    protected boolean mFromSearch;

    /**
     * Map target at the first finished move or at the last move that triggered a reverse geocode.
     * Distance is measured from here, so many small moves still trigger a lookup once they add up
     * past 5 km.
     */
    private LatLng mLastCenter;
    /**
     * Counts location failures for onLocateFailed; this class only increments it.
     */
    private int mRetryCount;
    /**
     * Written by MarkerLoadTask on its worker thread. It is true when the last pass built any
     * marker inside the visible bounds, or any marker at all in search mode, not counting the
     * padded ring.
     */
    private boolean mHasMarkers;
    /**
     * True between requestCityByLocation and onLocationChanged; while it is set,
     * sendNearbyStateMessage posts nothing.
     */
    private boolean mReverseGeocoding;
    /**
     * The current-location marker. reloadMarkers nulls it after clearing the map so that
     * updateCenterMarker adds it again.
     */
    private MarkerApi mCenterOverlay;
    private LocationHelper.LocationCallback mLocationRequest;
    /**
     * Posts debounced marker refreshes, nearby results and city switches back to this activity.
     */
    private FuelMapHandler mHandler;
    private BrandFilterPopupWindow mPopupWindow;
    private View mBackView, mFuelListView, mActionBar;
    private TextView mSelectView;
    /**
     * Marker whose icon is in the selected state; cleared when its dialog is dismissed.
     */
    private Marker mSelectedMarker;
    /**
     * Latest loader of each kind, kept so that onCreateLoader can mark the previous one delivered
     * before replacing it.
     */
    private GasStationLoadTask mStationLoader;
    private MarkerLoadTask mMarkerLoader;
    /**
     * Station markers now on the map. MarkerLoadTask reads this list on its worker thread to skip
     * stations already shown.
     */
    private List<Overlay> mMarkers = new ArrayList<>();
    /**
     * Unselected marker icons keyed by brand code. Access is guarded by this map's monitor because
     * icons are built both on loader threads and on the main thread.
     */
    private ArrayMap<Integer, BitmapDescriptor> mIconCache = new ArrayMap<>();
    /**
     * Set by MarkerLoadTask to the titles (station ids) of markers that were on the map but were
     * not produced by the latest pass; onLoadFinished removes those markers.
     */
    private List<String> mVisibleTitles;
    /**
     * First station after MarkerLoadTask sorts by distance. It is handed to applyNearbyResult once
     * and then cleared, and it is also cleared when the model or brand filter changes.
     */
    private GasStationEntity mNearestStation;

    /**
     * Starts true; in this class it is only cleared, by the first marker load that has markers
     * after a location callback.
     */
    protected boolean mAutoFit = true;

    /**
     * 此view仅提供用作asset
     */
    View mMarkerView;
    /**
     * One listener for all header and map buttons, dispatched by view identity; every tap is
     * reported to Analytics first.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.onViewClicked(v);
            if (mBackView == v) {
                FuelListActivity.this.onBackPressed();
            } else if (mFuelListView == v) {
                // Without a known position nothing opens. The query key puts longitude first, so
                // 121.5 and 31.2 give "121.5,31.2", the reverse of the order used for the station
                // dialog.
                if (mCenter != null) {
                    GasStationListConfig config = new GasStationListConfig();
                    config.city = mCityName;
                    config.queryKey = mCenter.getLongitude() + "," + mCenter.getLatitude();
                    config.selectedBrands = mStations;
                    if (mFromSearch) {
                        config.sourceType = 6;
                    }


                    GasStationListActivity.startForResult(FuelListActivity.this, config, REQUEST_SELECT_STATION);
                }

            } else if (mSearchView == v) {
                List<GasStationBrand> stations = mFilteredStations;
                ArrayList<GasStationBrand> arrayList;
                // SearchFuelActivity.start takes an ArrayList, so the list is passed as is when it
                // already is one and copied otherwise.
                if (stations instanceof ArrayList) {
                    arrayList = (ArrayList<GasStationBrand>) stations;
                } else {
                    arrayList = new ArrayList<>(mFilteredStations);
                }
                SearchFuelActivity.start(arrayList, mCityName, FuelListActivity.this);

            } else if (mMyPlaceView == v) {
                if (mCenter != null) {
                    // When the shown city differs from the last city, the map moves first and the
                    // switch to mLastCity follows 500 ms later. Otherwise the map re-centers at
                    // the default zoom with a delayed marker refresh.
                    if (!mCityName.equals(mLastCity)) {
                        moveToCenter(mCenter);

                        Message message = Message.obtain();
                        message.what = FuelMapHandler.MSG_SWITCH_CITY;
                        message.obj = mLastCity;
                        mHandler.sendMessageDelayed(message, DELAY_MS);
                    } else {
                        setMapCenterDelayed(mCenter, DEFAULT_ZOOM_LEVEL);
                    }
                }
            } else if (mSelectView == v) {
                // If the brand list has not arrived yet, it is fetched instead of opening an empty
                // popup; a later tap opens the popup once setStations has filled it.
                if (mFilteredStations == null || mFilteredStations.isEmpty()) {
                    FuelUtils.loadFuelDataCached(FuelListActivity.this, new StationCallback(FuelListActivity.this), true);
                } else {
                    showStationPopup();
                }

            } else if (mTitleView == v) {
                // The arrow points up while the fuel model popup is open; onPopupDismiss sets it
                // back.
                mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, FuelMapResources.DrawableRes.ic_title_pullup, 0);
                View anchor = getAnchorView();
                if (anchor == null) {
                    anchor = mActionBar;
                }
                FuelUtils.showFuelModelPopupDefault(FuelListActivity.this, anchor, selectedIndex, FuelListActivity.this);
            }
        }
    };

    /**
     * View below which the popups drop down; returning null falls back to the action bar.
     */
    protected abstract View getAnchorView();

    /**
     * Creates the brand popup once and refreshes its selected and full brand lists before each
     * show.
     */
    private void showStationPopup() {
        if (mPopupWindow == null) {
            mPopupWindow = new BrandFilterPopupWindow(this, false, FuelListActivity.this);
        }
        mPopupWindow.setSelectedBrands(mStations, mFilteredStations);
        View anchor = getAnchorView();
        if (anchor == null) {
            anchor = mActionBar;
        }
        mPopupWindow.showAsDropDown(anchor);
    }

    /**
     * 显示加油站信息详情对话框
     */
    private void showStationDialog(Marker marker, GasStationEntity station) {
        // Prices are paired over every map station, and the tapped station's position in
        // mMapStations, -1 if absent, is passed along with them. The location string is latitude
        // first.
        FragmentManager fm = getSupportFragmentManager();
        String fuelModel = FuelUtils.extractBaseId(selectedModel);
        List prices = FuelUtils.pairFuelsWithBrand(mMapStations, fuelModel);
        int goodIndex = mMapStations.indexOf(station);
        if (prices != null) {
            GasStationDialog dialog = new GasStationDialog().setData(prices, mCenter.getLatitude() + "," + mCenter.getLongitude(), fm, goodIndex);
            // Dismissal returns the marker to its normal icon and clears the selection, so the
            // next marker click does not restore it again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    refreshMarkerIcon(marker, station, false);
                    mSelectedMarker = null;
                }
            });

            ComponentUtils.showDialogFragment(dialog, fm, mTag);
        }
    }

    /**
     * Replaces the full brand list only with a non-empty result and keeps any earlier list
     * otherwise; the select button then takes the NC3 color.
     */
    private void setStations(List<GasStationBrand> stations) {
        if (stations != null && !stations.isEmpty()) {
            mFilteredStations = stations;
            mSelectView.setTextColor(getResources().getColor(FuelMapResources.ColorRes.NC3));
        }
        if (mFilteredStations == null) {
            mFilteredStations = new ArrayList<>();
        }
    }

    /**
     * Adds the location marker once; later calls do nothing until reloadMarkers clears the map and
     * nulls mCenterOverlay. Search mode never shows it.
     */
    private void updateCenterMarker(GeoPoint center) {
        if (center != null && !mFromSearch && mCenterOverlay == null) {
            mCenterOverlay = mMapProxy.addMarker(
                    center
                    , FuelMapResources.DrawableRes.ic_map_location
                    , 0, MarkerApi.AnchorPosition.CENTER);
        }
    }

    /**
     * Re-centers without changing the current zoom.
     */
    protected void moveToCenter(GeoPoint point) {
        if (point != null) {
            setMapCenter(point, mMapProxy.getMapZoomLevel());
        }
    }

    protected void setMapCenter(GeoPoint point, float level) {
        if (point != null) {
            // MapStatusData takes latitude as origin X and longitude as origin Y.
            MapStatusData.MapStatusBuilder builder = new MapStatusData.MapStatusBuilder();
            MapStatusData data = builder.setOriginX(point.getLatitude())
                    .setOriginY(point.getLongitude())
                    .setZoom(level).build();
            mMapProxy.setMapStatus(data);

        }
    }

    /**
     * The move itself leads to onMapStatusChangeFinish. If that callback runs first, it cancels
     * this 500 ms refresh and, outside search mode, schedules its own after 100 ms; otherwise this
     * refresh reloads markers after the move.
     */
    protected void setMapCenterDelayed(GeoPoint point, float level) {
        setMapCenter(point, level);

        mHandler.sendEmptyMessageDelayed(FuelMapHandler.MSG_REFRESH_MARKERS, DELAY_MS);
    }

    /**
     * Runs the marker loader for the current viewport when zoomed in past MIN_ZOOM_LEVEL and
     * stations are available. An empty station list shows a toast outside search mode, and at low
     * zoom nothing happens.
     */
    private void loadMarkersIfZoomed() {
        if (mMapProxy.getMapZoomLevel() > MIN_ZOOM_LEVEL) {
            //加载附近的数据
            if (!mMapStations.isEmpty()) {
                getSupportLoaderManager().restartLoader(MARKER_LOADER_ID, null, FuelListActivity.this);
            } else if (!mFromSearch) {
                ToastUtils.showShortRes(FuelListActivity.this, FuelMapResources.StringRes.label_no_gas_station_toast);
            }
        }

    }

    /**
     * Full refresh after the data or filters change. Clearing the Baidu map removes every overlay,
     * including the location marker, so the references are dropped and the center marker is
     * re-added before the station loader restarts. Below the minimum zoom only the tip is shown
     * and the map stays empty.
     */
    private void reloadMarkers() {
        BaiduMap bdMap = ((MapView) mMapProxy.getMapView()).getMap();
        bdMap.clear();

        mCenterOverlay = null;
        mMarkers = new ArrayList<>();

        updateCenterMarker(mCenter);

        if (MIN_ZOOM_LEVEL < mMapProxy.getMapZoomLevel()) {
            getSupportLoaderManager().restartLoader(STATION_LOADER_ID, null, FuelListActivity.this);
        } else {
            ToastUtils.showShortRes(this, FuelMapResources.StringRes.label_change_zoom_level_tip);
        }
    }

    /**
     * Looks up the city of the current map target rather than mCenter. The answer comes back
     * through the ReverseGeocoder callback registered in onCreate and reaches onLocationChanged
     * through onReverseGeocode.
     */
    private void requestCityByLocation() {
        mReverseGeocoding = true;

        BaiduMap bdMap = ((MapView) mMapProxy.getMapView()).getMap();
        LatLng center = bdMap.getMapStatus().target;

        //重新请求城市
        ReverseGeocoder.getInstance().reverseGeocode(center);
    }

    @Override
    public void onReverseGeocode(@NonNull Coordinate coordinate, String city) {
        onLocationChanged(new GeoPoint(coordinate.latitude, coordinate.longitude), city);
    }

    /**
     * The city of the map center has been looked up.
     */
    public void onLocationChanged(@NonNull GeoPoint point, String city) {
        // Clearing the flag lets sendNearbyStateMessage post again.
        mReverseGeocoding = false;
    }

    @Nullable
    private BitmapDescriptor createMarkerIcon(@Nullable BaseLoader loader, GasStationEntity station, boolean selected, String baseModel) {
        // Selected icons are always rendered fresh and never cached, so the cache holds only the
        // normal icon of each brand code: the first normal request for a brand renders and stores
        // it, and later ones reuse it.
        BitmapDescriptor marker = null;
        if (station != null) {
            synchronized (mIconCache) {
                marker = selected ? null : mIconCache.get(station.brandCode);
                if (marker == null) {
                    bindMarkerView(mMarkerView, station, selected, baseModel);
                    try {
                        marker = BitmapDescriptorFactory.fromView(mMarkerView);
                        if (!selected) {
                            mIconCache.put(station.brandCode, marker);
                        }
                    } catch (Exception e) {
                        // A failed render leaves the result null and calls markDelivered on the
                        // loader, the same call onCreateLoader uses to retire a superseded loader.
                        // refreshMarkerIcon passes no loader.
                        if (loader != null) {
                            loader.markDelivered();
                        }
                    }
                }
            }
        }
        return marker;
    }

    /**
     * 构建地图覆盖物
     */
    private MarkerOptions buildMarkerOptions(@NonNull BaseLoader loader, GasStationEntity station, String baseModel) {
        // Returns null when the icon cannot be built, and the collecting loops then skip that
        // station. The station travels in the marker's extra info, and its id becomes the title
        // that the loaders use to match existing markers.
        BitmapDescriptor marker = createMarkerIcon(loader, station, false, baseModel);
        if (marker != null) {
            Bundle data = new Bundle();
            data.putSerializable(MARKER_BUNDLE_KEY, station);

            return new MarkerOptions()
                    .extraInfo(data)
                    .position(new com.baidu.mapapi.model.LatLng(station.latitude, station.longitude))
                    .icon(marker)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .title(station.id);
        }

        return null;
    }


    /**
     * 查处最近的站点之后，更新用户的提示信息
     */

    protected abstract void applyNearbyResult(boolean hasMarkers, @Nullable GasStationEntity station);

    /**
     * The result is posted rather than applied directly, so applyNearbyResult runs on the main
     * thread after the current callback. The flag reports whether the nearby input list is
     * non-empty, not whether any markers were drawn.
     */
    private void sendNearbyStateMessage() {
        //重新请求之后才会复位以控制用户提示
        if (!mReverseGeocoding) {
            Message message = Message.obtain();
            message.what = FuelMapHandler.MSG_NEARBY_RESULT;
            message.obj = !mNearbyStations.isEmpty();
            mHandler.sendMessage(message);
        }
    }

    /**
     * Both buttons snap to whole zoom levels.
     */
    private void initZoomButtons() {
        Button mBtnZoomIn = (Button) findViewById(FuelMapResources.IdRes.zoomin);
        Button mBtnZoomOut = (Button) findViewById(FuelMapResources.IdRes.zoomout);

        mBtnZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Zooming in floors the level and then adds one, so 14.5 becomes 15 and 18.7
                // becomes 19; at 19 or above the button does nothing.
                float lastZoomLevel = (float) Math.floor(mMapProxy.getMapZoomLevel());

                if (lastZoomLevel < MAX_ZOOM_LEVEL) {
                    mMapProxy.setMapZoomLevel(lastZoomLevel + 1f);
                }
            }
        });

        mBtnZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Zooming out rounds the level up and then subtracts one, so 14.5 becomes 14 and
                // 14 becomes 13.
                float lastZoomLevel = (float) Math.ceil(mMapProxy.getMapZoomLevel());
                mMapProxy.setMapZoomLevel(lastZoomLevel - 1f);
            }
        });
    }

    /**
     * Compares brand codes regardless of order: [1,2] against [2,1] is unchanged, while [1,2]
     * against [1,3] is changed. A null on either side counts as unchanged, and duplicates can hide
     * a difference, as with new [1,1] against old [1,2].
     */
    private boolean isStationListChanged(List<GasStationBrand> newStations) {
        boolean isChange = false;
        if (newStations != null && mStations != null) {
            if (newStations.size() != mStations.size()) {
                return true;
            }
            if (newStations.size() == 0 && mStations.size() == 0)
                return false;
            List<Integer> boundaryList = new ArrayList<>();
            for (GasStationBrand brand : mStations) {
                boundaryList.add(brand.brandCode);
            }

            //新列表中的品牌均存在于老列表中，返回未发生改变
            for (GasStationBrand brand : newStations) {
                int boundary = brand.brandCode;
                if (!boundaryList.contains(boundary)) {
                    isChange = true;
                    break;
                }
            }
        }

        return isChange;
    }

    /**
     * Finds and wires every header view and builds the map. When no brand list is held yet, it
     * starts loading one and shows the select button in the NC6 color until it arrives.
     */
    protected void initViews() {
        mContainer = (RelativeLayout) findViewById(FuelMapResources.IdRes.container);
        mBackView = findViewById(FuelMapResources.IdRes.iv_back);
        mBackView.setOnClickListener(mClickListener);

        mTitleView = (TextView) findViewById(FuelMapResources.IdRes.tv_page_title);
        mTitleView.setText(getPageTitle());
        mTitleView.setOnClickListener(mClickListener);

        mSearchView = findViewById(FuelMapResources.IdRes.iv_go_search);
        mSearchView.setOnClickListener(mClickListener);
        mFuelListView = findViewById(FuelMapResources.IdRes.iv_go_fuel_list);
        mFuelListView.setOnClickListener(mClickListener);
        mMyPlaceView = findViewById(FuelMapResources.IdRes.my_place);
        mMyPlaceView.setOnClickListener(mClickListener);
        mSelectView = (TextView) findViewById(FuelMapResources.IdRes.tv_select);
        mSelectView.setOnClickListener(mClickListener);


        mActionBar = findViewById(FuelMapResources.IdRes.action_bar);

        initMap();
        initZoomButtons();

        if (mFilteredStations == null || mFilteredStations.isEmpty()) {
            mSelectView.setTextColor(getResources().getColor(FuelMapResources.ColorRes.NC6));
            FuelUtils.loadFuelDataCached(this, new StationCallback(this), true);
        }
    }

    /**
     * Creates the Baidu map view, adds it at full size to the map container, and registers this
     * activity for load, marker-click and status-change events. If the factory returns null, the
     * method stops there.
     */
    protected void initMap() {
        final FrameLayout mapContainer = (FrameLayout) findViewById(FuelMapResources.IdRes.map_container);

        mMapProxy = MapViewFactory.createMapView(this, MapViewFactory.MapType.MAP_BAIDU);
        if (mMapProxy == null) {
            return;
        }
        mMapProxy.setTrafficEnabled(false);
        mMapProxy.setOnMapLoadedCallback(this);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapContainer.addView((View) mMapProxy, layout);
        BaiduMap map = ((MapView) mMapProxy.getMapView()).getMap();
        map.setOnMarkerClickListener(this);
        map.setOnMapStatusChangeListener(this);


        mMapProxy.setMapZoomLevel(DEFAULT_ZOOM_LEVEL);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_STATION && resultCode == RESULT_OK) {

            // If this is null and the model changed, mStations becomes null, which the station
            // loader treats as no brand filter.
            List<GasStationBrand> returnedStations = (ArrayList<GasStationBrand>) IntentUtils.getSerializable(data, "result.extra.select.list");
            String city = IntentUtils.getString(data, "result.extra.city");
            int fuelModelIndex = FuelDataCache.getFuelModelIndex();

            if (!TextUtils.isEmpty(city) && !mCurrentCity.equals(city)) {
                switchCity(city);
            } else {
                if (fuelModelIndex == selectedIndex && !isStationListChanged(returnedStations)) {
                    return;
                }

                selectedIndex = fuelModelIndex;
                selectedModel = fuelModels[fuelModelIndex];
                mStations = returnedStations;

                mTitleView.setText(formatTitle(selectedModel));
                updateSelectionText(mStations);
                reloadMarkers();
            }
        } else if (resultCode == RESULT_OK) {
            int fuelModelIndex = FuelDataCache.getFuelModelIndex();

            if (fuelModelIndex != selectedIndex) {
                selectedIndex = fuelModelIndex;
                selectedModel = fuelModels[fuelModelIndex];

                mTitleView.setText(formatTitle(selectedModel));
                reloadMarkers();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLocalClassName is relative to the package, so a subclass whose name contains
        // SearchFuelActivity's simple name runs in search mode.
        mFromSearch = this.getLocalClassName().contains(SearchFuelActivity.class.getSimpleName());
        BrandCatalog catalog = FuelDataCache.getBrandList();
        if (catalog != null) {
            mCityName = mLastCity = catalog.city;
            mCenter = catalog.toGeoPoint();
        }

        ReverseGeocoder.getInstance().setCallback(this);
        mHandler = new FuelMapHandler(this);
        mMarkerView = LayoutInflater.from(this).inflate(FuelMapResources.LayoutRes.item_normal_marker, null);

        selectedIndex = FuelDataCache.getFuelModelIndex();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationHelper.stop(mLocationRequest);
        getSupportLoaderManager().destroyLoader(MARKER_LOADER_ID);
        getSupportLoaderManager().destroyLoader(STATION_LOADER_ID);

        ReverseGeocoder.getInstance().destroy();
    }

    @Override
    public void onMapLoaded() {
        if (mCenter != null) {
            setMapCenter(mCenter, DEFAULT_ZOOM_LEVEL);
        }

        startLocating();
    }

    private void startLocating() {
        // A coordinate that LocationHelper rejects counts as a failure, the same as an error
        // callback.
        mLocationRequest = LocationHelper.newAddressRequest(new LocationHelper.LocationCallback2() {
            @Override
            public void onLocationFail(int errCode, String message) {
                super.onLocationFail(errCode, message);
                FuelListActivity.this.onLocateFailed();
            }

            @Override
            public void onAddress(BrandCatalog result) {
                if (!LocationHelper.isValidCoordinate(result.latitude, result.longitude)) {
                    FuelListActivity.this.onLocateFailed();
                } else {
                    FuelListActivity.this.onLocateSuccess(result);
                }

            }
        });
        LocationHelper.start(mLocationRequest, this);
    }

    /**
     * Reports the nearest station from the last marker pass once, then forgets it.
     */
    private void handleNearbyResult(boolean hasMarkers) {
        applyNearbyResult(hasMarkers, mNearestStation);
        mNearestStation = null;
    }

    /**
     * Entry point for new station data, where null means no stations. Every call clears the map
     * and reruns both loader stages.
     */
    protected void setNearbyStations(@Nullable List<GasStationEntity> stations) {
        if (stations != null) {
            mNearbyStations = stations;
        } else {
            mNearbyStations = new ArrayList<>();
        }
        reloadMarkers();
    }

    /**
     * Locating keeps retrying until the count passes MAX_RETRY_COUNT. Then the map's current
     * target becomes the position if none is known, locating stops, and the city is looked up from
     * the map.
     */
    public void onLocateFailed() {
        mLocated = true;
        if (++mRetryCount > MAX_RETRY_COUNT) {
            if (mCenter == null) {
                BaiduMap bdMap = ((MapView) mMapProxy.getMapView()).getMap();
                LatLng center = bdMap.getMapStatus().target;
                mCenter = new GeoPoint(center.latitude, center.longitude);
            }
            LocationHelper.stop(mLocationRequest);
            requestCityByLocation();
        }

    }

    /**
     * Caches the fix for the next launch, shows the location marker and stops locating after the
     * first valid result.
     */
    public void onLocateSuccess(BrandCatalog result) {
        mLocated = true;
        mCenter = result.toGeoPoint();

        FuelDataCache.saveBrandList(result);

        updateCenterMarker(mCenter);

        //如果是从搜索列表进入，不移动中心点
        if (!mFromSearch) {
            // With no markers yet, the map only moves; otherwise a delayed refresh follows the
            // move.
            if (mMarkers.isEmpty()) {
                setMapCenter(result.toGeoPoint(), DEFAULT_ZOOM_LEVEL);
            } else {
                setMapCenterDelayed(result.toGeoPoint(), DEFAULT_ZOOM_LEVEL);
            }
        }

        LocationHelper.stop(mLocationRequest);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 改变位置之后取出范围进行反地理编码，查看城市是否改变
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Each finished move cancels any pending refresh. Outside search mode it may look up the
        // city and then schedules a refresh in 100 ms, so a quick series of moves reloads markers
        // once.
        float lastZoomLevel = mMapProxy.getMapZoomLevel();
        LatLng center = mapStatus.target;

        //取消预约的刷新
        mHandler.removeMessages(FuelMapHandler.MSG_REFRESH_MARKERS);

        if (!mFromSearch) {
            //移动一段距离再请求城市，否则会导致多次无用的定位请求
            if (mLastCenter != null) {
                // The first move stores its target. A later move 6 km away at zoom 14 triggers a
                // lookup and becomes the new reference, while a 4 km move leaves the reference in
                // place.
                double distance = DistanceUtil.getDistance(mLastCenter, center);
                if (distance > SEARCH_RADIUS_METERS && lastZoomLevel > MIN_ZOOM_LEVEL) {
                    requestCityByLocation();

                    mLastCenter = center;
                }
            } else {
                mLastCenter = mapStatus.target;
            }
            mHandler.sendEmptyMessageDelayed(FuelMapHandler.MSG_REFRESH_MARKERS, MOVE_DEBOUNCE_MS);
        }


        if (lastZoomLevel < MIN_ZOOM_LEVEL) {
            ToastUtils.showShortRes(this, FuelMapResources.StringRes.label_change_zoom_level_tip);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean handled = false;
        Bundle extras = marker.getExtraInfo();
        if (extras != null) {
            Marker lastMarker = mSelectedMarker;
            GasStationEntity station = (GasStationEntity) extras.getSerializable(MARKER_BUNDLE_KEY);
            if (station != null) {
                // The previous selection goes back to the normal icon first, so only one marker
                // shows the selected style.
                if (lastMarker != null) {
                    GasStationEntity last = (GasStationEntity) lastMarker.getExtraInfo().getSerializable(MARKER_BUNDLE_KEY);
                    refreshMarkerIcon(lastMarker, last, false);
                }
                mSelectedMarker = marker;
                handled = true;
                refreshMarkerIcon(marker, station, true);
                showStationDialog(marker, station);

            }
        }
        return handled;
    }

    /**
     * With no selected brands the button shows the plain label; otherwise the label is formatted
     * with the count, such as 3 for three brands.
     */
    private void updateSelectionText(List<GasStationBrand> stations) {
        if (stations == null || stations.isEmpty()) {
            mSelectView.setTextColor(getResources().getColor(FuelMapResources.ColorRes.NC3));
            mSelectView.setCompoundDrawablesWithIntrinsicBounds(0, 0, FuelMapResources.DrawableRes.ic_pulldown_down, 0);
            mSelectView.setText(FuelMapResources.StringRes.label_selection);
        } else {
            mSelectView.setTextColor(getResources().getColor(FuelMapResources.ColorRes.NC1));
            mSelectView.setCompoundDrawablesWithIntrinsicBounds(0, 0, FuelMapResources.DrawableRes.ic_pulldown_down_purple, 0);
            mSelectView.setText(getString(FuelMapResources.StringRes.label_selection_result, stations.size()));
        }
    }

    /**
     * No loader is passed, so a render failure here only leaves the icon unchanged.
     */
    private void refreshMarkerIcon(Marker lastMarker, GasStationEntity last, boolean selected) {
        BitmapDescriptor descriptor = createMarkerIcon(null, last, selected, FuelUtils.extractBaseId(selectedModel));
        if (descriptor != null) {
            lastMarker.setIcon(descriptor);
        }
    }

    /**
     * Binds only the selected state and the brand icon; the caller then renders the view to a
     * bitmap.
     */
    private void bindMarkerView(View view, GasStationEntity station, boolean selected, String baseModel) {
        View container = view.findViewById(FuelMapResources.IdRes.marker_view_container);
        container.setSelected(selected);
        ImageView iconView = (ImageView) view.findViewById(FuelMapResources.IdRes.iv_brand_img);
        iconView.setImageResource(FuelUtils.getBrandIconRes(station.brandCode));
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        if (STATION_LOADER_ID == id) {
            if (mStationLoader != null) {
                mStationLoader.markDelivered();
            }
            mStationLoader = new GasStationLoadTask(this, mNearbyStations, selectedModel, mStations);


            return mStationLoader;
        } else if (MARKER_LOADER_ID == id) {
            if (mMarkerLoader != null) {
                mMarkerLoader.markDelivered();
            }
            LatLngBounds bound = ((MapView) mMapProxy.getMapView()).getMap().getMapStatus().bound;
            mMarkerLoader = new MarkerLoadTask(this, bound, selectedModel, mMapStations, mMarkers);

            return mMarkerLoader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        int loaderId = loader.getId();
        if (STATION_LOADER_ID == loaderId) {
            List<GasStationEntity> resultObj = (List<GasStationEntity>) data;
            // Null comes back when the loader stopped early or the activity was gone; the map
            // stations are emptied and no nearby result is sent.
            if (resultObj == null) {
                mMapStations = new ArrayList<>();
                return;
            }

            mMapStations = resultObj;
            if (mMapStations.isEmpty()) {
                sendNearbyStateMessage();
            } else {
                loadMarkersIfZoomed();
            }
        } else if (MARKER_LOADER_ID == loaderId) {

            List<MarkerOptions> markersOpts = (List<MarkerOptions>) data;
            if (markersOpts == null) {
                return;
            }

            markersOpts.size();

            // A marker is removed when its title is in mVisibleTitles, meaning the latest pass no
            // longer produced it, or when its station has the pending flag set.
            List<Overlay> localMarkers = mMarkers;
            //去除不显示的覆盖物
            if (!localMarkers.isEmpty() && mVisibleTitles != null) {
                for (Iterator<Overlay> iterator = localMarkers.iterator(); iterator.hasNext(); ) {
                    Marker cachedMarker = (Marker) iterator.next();
                    if (mVisibleTitles.contains(cachedMarker.getTitle()) || isMarkerHighlighted(cachedMarker)) {
                        cachedMarker.remove();
                        iterator.remove();
                    }
                }
            }


            // Kept markers come first and the new overlays are appended; the combined list then
            // replaces mMarkers.
            List<Overlay> newMarkers = new ArrayList<>(localMarkers);
            if (!markersOpts.isEmpty()) {
                //添加到地图上
                newMarkers.addAll(mMapProxy.addOverlays(new ArrayList<OverlayOptions>(markersOpts)));
            }
            mMarkers = newMarkers;
            // If the pass found no marker inside the viewport, the nearby result is reported,
            // outside search mode only.
            if (!mHasMarkers) {
                if (!mFromSearch) {
                    sendNearbyStateMessage();
                }
            }

            if (mLocated && mAutoFit && !mMarkers.isEmpty()) {
                mAutoFit = false;
            }
        }
    }

    @Override
    public void onPopupDismissed() {
    }

    /**
     * Restores the title's pull-down arrow that was flipped when the title was tapped.
     */
    @Override
    public void onPopupDismiss() {
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, FuelMapResources.DrawableRes.ic_pulldown_fuel, 0);
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    /**
     * True only for a marker whose stored station has pending set; missing data at any level gives
     * false.
     */
    private boolean isMarkerHighlighted(@NonNull Overlay cachedMarker) {
        boolean highlighted = false;
        if (cachedMarker != null) {
            Bundle stationData = ((Marker) cachedMarker).getExtraInfo();
            if (stationData != null) {
                GasStationEntity cachedStation = (GasStationEntity) stationData.getSerializable(MARKER_BUNDLE_KEY);
                if (cachedStation != null) {
                    highlighted = cachedStation.pending;
                }
            }
        }
        return highlighted;
    }

    @Override
    public void onModelSelected(String model, int modelIndex) {
        if (selectedIndex == modelIndex) return;
        selectedIndex = modelIndex;
        selectedModel = model;
        //重置
        mNearestStation = null;

        FuelDataCache.saveFuelModelIndex(modelIndex);
        if (!TextUtils.isEmpty(model)) {
            mTitleView.setText(formatTitle(model));
        }
        reloadMarkers();

    }

    @Override
    public void onBrandsConfirmed(List<GasStationBrand> selectedBrands) {
        if (isStationListChanged(selectedBrands)) {
            //重置
            mNearestStation = null;

            if (selectedBrands != null) {
                mStations = selectedBrands;
            }
            if (mStations == null) {
                mStations = new ArrayList<>();
            }

            updateSelectionText(mStations);
            reloadMarkers();
        }
    }

    /**
     * Second loader stage. It turns the filtered stations into marker options for the current
     * viewport, skips stations whose markers are already shown, and reports which shown markers
     * are no longer wanted.
     */
    private static class MarkerLoadTask extends BaseLoader<Object> {

        final List<GasStationEntity> mStations;
        final List<Overlay> mOverlays;
        WeakReference<FuelListActivity> mActivityRef;
        final String mBrandKey;
        final LatLngBounds mBounds;
        /**
         * Built on the first padded check and reused for the rest of this load.
         */
        LatLngBounds mPaddedBounds;

        MarkerLoadTask(@NonNull FuelListActivity activity, @NonNull LatLngBounds boundary
                , @NonNull String fuelModel, @NonNull List<GasStationEntity> stations, @NonNull List<Overlay> markers) {
            super(activity);
            mBounds = boundary;
            // These are the live lists held by the activity, not copies. sortScore updates change
            // the activity's station objects.
            mOverlays = markers;
            mActivityRef = new WeakReference<>(activity);
            mStations = stations;
            mBrandKey = FuelUtils.extractBaseId(fuelModel);
        }

        @Override
        public Object loadInBackground() {
            List<MarkerOptions> toAdd;
            List<String> titles = new ArrayList<>();
            List<String> currentMarkers = new ArrayList<>();
            if (mOverlays != null && !mOverlays.isEmpty()) {
                for (Overlay overlay : mOverlays) {
                    Marker marker = (Marker) overlay;
                    if (marker != null) {
                        currentMarkers.add(marker.getTitle());
                    }
                }
            }
            //生成新的
            toAdd = buildAllMarkerOptions(titles);

            if (toAdd == null) {
                return null;
            }

            //取消掉 映射到已存在的覆盖物
            List<MarkerOptions> localAdded = new ArrayList<>();

            FuelListActivity activity = mActivityRef.get();

            // If the activity is gone, the empty list is returned and mVisibleTitles is left
            // untouched.
            if (activity != null) {
                for (MarkerOptions markerOptions : toAdd) {
                    // Stops with null once this loader has been marked delivered, for example
                    // after a newer marker loader replaced it.
                    if (isDelivered()) {
                        return null;
                    }
                    //不存在，即加入
                    if (!currentMarkers.contains(markerOptions.getTitle())) {
                        localAdded.add(markerOptions);
                    }
                }

                //排除掉相交的覆盖物的标题，此处的标题是加油站的id
                currentMarkers.removeAll(titles);
                activity.mVisibleTitles = currentMarkers;
            }
            return localAdded;
        }

        /**
         * Stations are scored by distance to the viewport center, sorted, and the first becomes
         * the nearest station. In search mode the first 200 stations are taken regardless of
         * bounds. Otherwise viewport stations come first and the padded ring fills the remaining
         * room, so 150 in view leaves room for 50 ring stations.
         */
        private List<MarkerOptions> buildAllMarkerOptions(@NonNull List<String> addedMarkersKey) {
            // Copying the list keeps the sort from reordering the activity's list. The station
            // objects are shared, so sortScore is written on them.
            List<GasStationEntity> allStations = new ArrayList<>(mStations);
            updateDistances(allStations);
            List<MarkerOptions> toAdd = new ArrayList<>();
            List<MarkerOptions> inBoundsMarkers = new ArrayList<>();
            final int MAX_SIZE = MAX_MARKER_COUNT;

            FuelListActivity activity = mActivityRef.get();
            if (activity != null && !allStations.isEmpty()) {
                //按距离排序
                Collections.sort(allStations, new GasStationEntity.GasStationComparator(false));

                if (!allStations.isEmpty()) {
                    //设置离得最近的站点
                    activity.mNearestStation = allStations.get(0);
                }
                if (activity.mFromSearch) {
                    //搜索进入时不按视野范围筛选
                    for (GasStationEntity station : allStations) {
                        if (toAdd.size() >= MAX_SIZE || isDelivered()) {
                            break;
                        }
                        if (station != null) {
                            MarkerOptions option = activity.buildMarkerOptions(this, station, mBrandKey);
                            if (option != null) {
                                toAdd.add(option);
                                addedMarkersKey.add(station.id);
                            }
                        }
                    }
                } else {
                    collectMarkers(activity, allStations, toAdd, addedMarkersKey, MAX_SIZE, false);
                    collectMarkers(activity, allStations, inBoundsMarkers, addedMarkersKey, MAX_SIZE - toAdd.size(), true);
                }

                // Counts only the viewport or search-mode options, before the ring options are
                // appended.
                activity.mHasMarkers = toAdd.size() > 0;
            }
            toAdd.addAll(inBoundsMarkers);
            return toAdd;
        }

        /**
         * Sets each station's sortScore to its distance in meters from the bounds center; with
         * null bounds the old scores stay.
         */
        private void updateDistances(List<GasStationEntity> allStations) {
            if (!allStations.isEmpty() && mBounds != null) {
                LatLng center = mBounds.getCenter();
                for (GasStationEntity station : allStations) {
                    if (station != null) {
                        station.sortScore = DistanceUtil.getDistance(center, new LatLng(station.latitude, station.longitude));
                    }
                }
            }
        }

        /**
         * Adds options for stations inside the plain bounds. With isPadded, it adds only those
         * inside the padded bounds but outside the plain ones, so the two passes never pick the
         * same station. Each added station id goes into the produced-title list.
         */
        private void collectMarkers(@NonNull FuelListActivity activity, @NonNull List<GasStationEntity> allStations
                , List<MarkerOptions> markerLists
                , @NonNull List<String> addedMakersKey, final int MAX_SIZE, boolean isPadded) {
            for (GasStationEntity station : allStations) {
                if (markerLists.size() >= MAX_SIZE || isDelivered()) {
                    break;
                }
                if (station != null) {
                    LatLng latLng = new LatLng(station.latitude, station.longitude);
                    if (isInBounds(latLng, mBounds, isPadded)) {
                        MarkerOptions option = activity.buildMarkerOptions(this, station, mBrandKey);
                        if (option != null) {
                            if (!isPadded) {
                                markerLists.add(option);
                                addedMakersKey.add(station.id);
                            } else if (!isInBounds(latLng, mBounds, false)) {
                                markerLists.add(option);
                                addedMakersKey.add(station.id);
                            }
                        }
                    }
                }
            }
        }

        /**
         * For example, northeast 31.30,121.60 and southwest 31.10,121.30 give padded corners
         * 31.34,121.65 and 31.06,121.25.
         */
        boolean isInBounds(LatLng latLng, LatLngBounds bounds, boolean isPadded) {
            if (!isPadded) {
                return bounds.contains(latLng);
            } else {
                if (mPaddedBounds == null && bounds != null) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    LatLng northeast = bounds.northeast;

                    LatLng padded = new LatLng(northeast.latitude + BOUNDS_PADDING_LAT, northeast.longitude + BOUNDS_PADDING_LNG);

                    LatLng southwest = bounds.southwest;
                    LatLng spadded = new LatLng(southwest.latitude - BOUNDS_PADDING_LAT, southwest.longitude - BOUNDS_PADDING_LNG);
                    builder.include(bounds.getCenter());
                    builder.include(padded);
                    builder.include(spadded);
                    mPaddedBounds = builder.build();
                }
                if (mPaddedBounds != null) {
                    return mPaddedBounds.contains(latLng);
                } else {
                    return false;
                }

            }
        }

        private void markNearest(List<GasStationEntity> allStations) {
            if (allStations.isEmpty() || allStations.size() <= 1) {
                return;
            }
            int dowCount = 1;
            GasStationEntity first = allStations.get(0);
            double lowest = first.priceRank;

            for (GasStationEntity station : allStations) {
                if (station == null) {
                    continue;
                }
                station.sortScore = DistanceUtil.getDistance(mBounds.getCenter(), new LatLng(station.latitude, station.longitude));
                station.pending = false;
                double currentRank = station.priceRank;
                if (currentRank < lowest) {
                    lowest = currentRank;
                    first = station;
                    dowCount = 1;
                    continue;
                } else {
                    if (!first.id.equals(station.id) && currentRank == lowest) {
                        dowCount++;
                    }
                }
            }
            //只有唯一一个最低价格的才被标记
            if (dowCount == 1) {
                first.pending = true;
            }


        }

    }

    /**
     * First loader stage. It keeps the nearby stations that carry a price for the chosen fuel
     * model and, when brands are selected, whose brand name is among them.
     */
    private static class GasStationLoadTask extends BaseLoader<Object> {

        final List<GasStationEntity> mStations;
        final String mBrandKey;
        final List<GasStationBrand> mFilters;
        WeakReference<FuelListActivity> mActivityRef;
        private final String mTag;


        /**
         * Keeps the activity's live nearby list and brand filter, and reduces the model to its
         * base id with FuelUtils.extractBaseId.
         */
        GasStationLoadTask(@NonNull FuelListActivity activity, @NonNull List<GasStationEntity> allNearbyPoint, @NonNull String model, @NonNull List<GasStationBrand> filters) {
            super(activity);
            mTag = activity.getClass().getSimpleName();
            mStations = allNearbyPoint;
            mBrandKey = FuelUtils.extractBaseId(model);
            mFilters = filters;
            mActivityRef = new WeakReference<>(activity);

        }

        @Override
        public Object loadInBackground() {
            List<GasStationEntity> allStations = mStations;
            List<GasStationEntity> localStations = new ArrayList<>();
            if (!allStations.isEmpty()) {
                String brandKey = mBrandKey;
                // Brand names are joined with commas, for example "A,B,", and stations are then
                // matched by exact name against the collected names. An empty filter keeps every
                // station that has the model.
                StringBuilder builder = new StringBuilder();
                List<String> brandNames = new ArrayList<>();
                List<GasStationBrand> filters = mFilters;

                if (filters != null) {
                    for (GasStationBrand brand : filters) {
                        if (isDelivered()) {
                            return null;
                        }
                        builder.append(brand.brandName)
                                .append(",");
                        brandNames.add(brand.brandName);
                    }
                }
                String filterString = builder.toString();

                FuelListActivity activity = mActivityRef.get();

                if (activity == null) {
                    return null;
                }
                // In search mode, GasStationEntity.filterNearby narrows the list before matching.
                if (activity.mFromSearch) {
                    allStations = GasStationEntity.filterNearby(allStations);
                }

                for (GasStationEntity station : allStations) {
                    if (isDelivered()) {
                        return null;
                    }
                    if (station != null) {
                        if (!TextUtils.isEmpty(filterString)) {
                            // The model check runs only after the name check passes, so priceRank
                            // is written only for stations that are kept.
                            if (brandNames.contains(station.brandName) && matchesBrand(station, brandKey)) {
                                localStations.add(station);
                            }
                        } else if (matchesBrand(station, brandKey)) {
                            localStations.add(station);
                        }
                    }
                }
            }

            // An empty input gives an empty list; an early stop or a missing activity gives null.
            return localStations;
        }

        /**
         * Matches on the fuel model key: the first price entry whose model equals the key decides,
         * and its price is stored in priceRank for later comparison.
         */
        private boolean matchesBrand(GasStationEntity station, final String brandKey) {
            if (station != null) {
                List<GasInfo> priceList = station.priceData;
                if (priceList != null && !priceList.isEmpty()) {
                    for (GasInfo priceData : priceList) {
                        if (priceData != null && brandKey.equals(priceData.model)) {
                            //保货币数值以方便比较，次操做发生在子线程也方便
                            station.priceRank = priceData.getPrice();
                            return true;
                        }
                    }
                }
            }
            return false;
        }

    }

    /**
     * Receives the brand list from FuelUtils. It holds the activity weakly and drops the result
     * once the activity is gone.
     */
    private static class StationCallback implements FuelUtils.FuelAdListener {
        private WeakReference<FuelListActivity> mActivityRef;
        StationCallback(FuelListActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdsLoaded(List<GasStationBrand> stations) {
            FuelListActivity activity = mActivityRef.get();
            if (activity == null){
                return;
            }
            activity.setStations(stations);
        }
    }

    /**
     * dispatchMessage receives the activity as ref, and each message id maps to one activity call.
     */
    static class FuelMapHandler extends WeakHandler<FuelListActivity> {
        static final int MSG_REFRESH_MARKERS = 1;
        static final int MSG_NEARBY_RESULT = 2;
        static final int MSG_SWITCH_CITY = 3;

        public FuelMapHandler(FuelListActivity ref) {
            super(ref);
        }

        @Override
        protected void dispatchMessage(FuelListActivity ref, Message msg) {
            int what = msg.what;
            // MSG_REFRESH_MARKERS is the debounced refresh, MSG_NEARBY_RESULT carries a Boolean in
            // obj, and MSG_SWITCH_CITY carries the city string.
            if (MSG_REFRESH_MARKERS == what) {
                ref.loadMarkersIfZoomed();
            } else if (MSG_NEARBY_RESULT == what) {
                ref.handleNearbyResult((Boolean) msg.obj);
            } else if (MSG_SWITCH_CITY == what) {
                ref.switchCity((String) msg.obj);
            }
        }
    }

    /**
     * Called with a city from the station list result, or with mLastCity 500 ms after the my-place
     * button is tapped.
     */
    protected abstract void switchCity(String city);

    /**
     * Builds the title text from a fuel model string.
     */
    abstract String formatTitle(String baseModel);
}
