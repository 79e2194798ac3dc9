/*
 * Shows one ETC toll record: a bottom panel with its details and, on a map, either the truck's
 * track between entry and exit or a single point at exit time. onCreate builds the map and panel,
 * then loadEtcMapData fetches the record. A redirect record opens its URL (or a toast) instead.
 * Otherwise the panel is filled and loadTrackIfNeeded picks one of two follow-up requests; the
 * progress dialog stays up until the last of these calls hideLoading. Tapping the map hides the
 * panel, and tapping the price bubble drawn on the map shows it again.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.EtcBillApi;
import com.bratavik.android.truck.manager.api2.MapRequestHelper;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.net.entity.etc.EtcMapEntity;
import com.bratavik.android.truck.manager.net.entity.etc.EtcMapResponse;
import com.bratavik.android.truck.manager.net.entity.etc.GpsLocateResponse;
import com.bratavik.android.truck.manager.net.entity.etc.HistoryPointEntity;
import com.bratavik.android.truck.manager.net.entity.etc.HistoryPointResponse;
import com.bratavik.android.truck.manager.net.entity.etc.HistoryPointsResult;
import com.bratavik.android.truck.manager.net.entity.etc.OutStationPointEntity;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.cluster.ControlPosition;
import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.cluster.MapView2;
import com.bratavik.android.truck.manager.cluster.MapViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * ETC 里程地图页面
 */
public class EtcMapActivity extends ServerResponseFragment {

    /**
     * Intent extra written by start() and read back into detailId in onCreate.
     */
    public static final String DETAIL_ID_EXTRA = "detail_id";

    // 地图级别
    private final float zoomLevel = 17;
    // 价格基数 元X100 = 分
    private static final float PRICE_DIVISOR = 100f;
    // 每页数据量。
    private final int pageSize = 1000;

    // 状态窗口显示与地图的偏移。
    private final int infoWindowYOffset = -10;


    /**
     * Record id sent to getEtcConsumeDetailNative; stays null when the activity has no intent.
     */
    private String detailId;

    // etc 地图信息。
    private EtcMapEntity etcMapEntity;

    /**
     * Created in initMap before it is added as content; the lifecycle overrides at the end forward
     * to it, so it must exist by then.
     */
    private MapView2 mapView;

    /**
     * These panel views are bound against messageLayout, not the activity layout, so they are
     * usable only after the bind call in onCreate.
     */
    @BindView(R.id.car_number)
    TextView mCarNum;
    @BindView(R.id.rate)
    TextView mRate;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.in_station_value)
    TextView mInStationValue;
    @BindView(R.id.out_station_value)
    TextView mOutStationValue;
    @BindView(R.id.charge_value)
    TextView mChargeValue;
    @BindView(R.id.mileage_value)
    TextView mMileageValue;

    /**
     * Bottom details panel; starts GONE and becomes visible in showEntityInfo or when the map
     * bubble is tapped.
     */
    private LinearLayout messageLayout;

    /**
     * Collects the points of every page returned by loadHistoryPoints; nothing in this class
     * clears it, so pages keep appending until drawTrackOnMap reads the whole list.
     */
    private List<HistoryPointEntity> historyPoints = new ArrayList<>();

    /**
     * Passes orderNum under DETAIL_ID_EXTRA, which onCreate reads as detailId.
     */
    public static void start(Activity activity, String orderNum) {
        Intent intent = new Intent(activity, EtcMapActivity.class);
        intent.putExtra(DETAIL_ID_EXTRA, orderNum);
        activity.startActivity(intent);
    }


    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.etc_map_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etcmap);

        initMap();
        // The map is added first and fills the screen, so the panel added afterwards sits on top
        // of it.
        addContentView((View) mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // 加入 etc 信息。
        messageLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_etc_map_message, null);
        messageLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        messageParams.gravity = Gravity.BOTTOM;
        addContentView(messageLayout, messageParams);
        // Binding must follow the inflate, because the TextViews live in the inflated panel.
        ButterKnife.bind(this, messageLayout);

        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(R.string.etc_map_title), TitleBar.POS_MIDDLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        if (getIntent() != null) {
            detailId = getIntent().getStringExtra(DETAIL_ID_EXTRA);
        }

        // Runs last so detailId is already read from the intent.
        loadEtcMapData();

    }

    private void initMap() {
        mapView = MapViewFactory.createMapView(this, MapViewFactory.MapType.MAP_BAIDU);
        mapView.showScaleControl(true, ControlPosition.LEFT_TOP);
        mapView.showZoomControls(true, ControlPosition.RIGHT_TOP);
        // Any tap on the map runs hidePanelListener.
        mapView.setOnMapClickListener(hidePanelListener);
    }

    // 地图点击时，隐藏弹窗。
    private View.OnClickListener hidePanelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.onViewClicked(v);
            // The isShown check keeps the slide-out animation from replaying on an already hidden
            // panel.
            if (messageLayout.isShown()) {
                messageLayout.setVisibility(View.GONE);
                messageLayout.startAnimation(AnimationUtils.loadAnimation(EtcMapActivity.this, R.anim.push_bottom_out));
            }
        }
    };

    /**
     * Passed to showInfoWindow, so tapping the price bubble slides the panel back in if hidden.
     */
    private View.OnClickListener showPanelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.onViewClicked(v);
            if (!messageLayout.isShown()) {
                messageLayout.setVisibility(View.VISIBLE);
                messageLayout.startAnimation(AnimationUtils.loadAnimation(EtcMapActivity.this, R.anim.push_bottom_in));
            }
        }
    };

    /**
     * Does nothing when no record was loaded; otherwise shows the panel and fills every field.
     */
    private void showEntityInfo() {
        if (etcMapEntity != null) {
            messageLayout.setVisibility(View.VISIBLE);
            messageLayout.startAnimation(AnimationUtils.loadAnimation(EtcMapActivity.this, R.anim.push_bottom_in));
            mCarNum.setText(etcMapEntity.getCarNum());
            // An empty rate or one parsing to zero (for example "0.00") hides the rate view;
            // "0.95" is shown through etc_map_rate.
            if (TextUtils.isEmpty(etcMapEntity.getRate()) || Float.valueOf(etcMapEntity.getRate()) == 0f) {
                mRate.setVisibility(View.GONE);
            } else {
                mRate.setText(getString(R.string.etc_map_rate, etcMapEntity.getRate()));
            }

            // The record time is formatted as Unix seconds into month-day hour:minute.
            mDate.setText(DateTimeUtils.formatUnixSeconds(etcMapEntity.getTime(), "MM月dd日 HH:mm"));

            mOutStationValue.setText(etcMapEntity.getOutAddress());

            mInStationValue.setText(etcMapEntity.getInAddress());

            // Price is held in fen; for example 2350 / 100 gives 23.5, formatted by etc_map_price.
            mChargeValue.setText(String.format(getString(R.string.etc_map_price), etcMapEntity.getPrice() / PRICE_DIVISOR));

            // Zero mileage shows the unknown-value text rather than "0".
            if (etcMapEntity.getMileage() == 0f) {
                mMileageValue.setText(R.string.unknow_value);
            } else {
                mMileageValue.setText(getString(R.string.etc_map_unit_mileage, etcMapEntity.getMileage()));
            }
        }
    }

    /**
     * The dialog opened here is not hidden on a normal record; the track request callbacks close
     * it, so each path through both requests must end in hideLoading.
     */
    private void loadEtcMapData() {
        ProgressDialog progressDialog = showProgressDialog(this, true);
        EtcBillApi.getEtcConsumeDetailNative(this, detailId, new BaseApi.ResponseCallback<EtcMapResponse>() {

            @Override
            public void onError2(int code, Throwable t) {
                hideLoading();
                ToastUtils.showErrorByCode(EtcMapActivity.this, code);
            }

            @Override
            public void onResult(int code, EtcMapResponse response) {
                if (response != null && response.isSuccess()) {
                    etcMapEntity = response.getData();
                    // A redirect record never reaches the map: it opens its URL in the inner web
                    // view or, with no URL, shows the not-smart-truck toast.
                    if (etcMapEntity != null && etcMapEntity.isRedirect()) {
                        hideLoading();
                        if (!TextUtils.isEmpty(etcMapEntity.getUrl())) {
                            InnerWebViewActivity.startWithTitle(EtcMapActivity.this, etcMapEntity.getUrl(), null, false);
                        } else {
                            showToast(getString(R.string.etc_map_truck_without_smart));
                        }
                    } else {
                        // Without an entity no track is loaded, so loading ends here; otherwise
                        // loadTrackIfNeeded's callbacks end it.
                        if (etcMapEntity == null) {
                            hideLoading();
                        }
                        showEntityInfo();
                        //加载车辆行驶点
                        loadTrackIfNeeded();
                    }
                } else {
                    hideLoading();
                    showToast(getString(R.string.require_etc_data_failed));
                }
            }
        });
        DialogUtils.bindCancelListener(progressDialog, null, null);
    }

    /**
     * A negative entry time means no entry point, so only the exit-time location is fetched;
     * otherwise the track is paged from entry time to exit time.
     */
    private void loadTrackIfNeeded() {
        if (etcMapEntity != null) {
            if (etcMapEntity.getInTime() < 0) {
                loadOutStationLocation();
            } else {
                // startTime -> inTime
                // endTime -> outTime
                // 分页条件从开始到结束
                loadHistoryPoints(etcMapEntity.getInTime(), etcMapEntity.getOutTime());
            }
        }
    }

    /**
     * Requests a page starting at startTime with offset 0 each time; paging moves forward by
     * changing startTime, and endTime stays fixed across the recursive calls.
     */
    private void loadHistoryPoints(long startTime, final long endTime) {
        MapRequestHelper.requestHistoryPoints(this, etcMapEntity.getTruckId(), startTime, endTime, 0, new BaseApi.ResponseCallback<HistoryPointResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                hideLoading();
                ToastUtils.showErrorByCode(EtcMapActivity.this, code);
            }

            @Override
            public void onResult(int code, HistoryPointResponse response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    HistoryPointsResult result = response.getData();
                    List<HistoryPointEntity> points = result.getHistoryPointEntityList();
                    if (points != null && points.size() > 0) {
                        int pointSize = points.size();
                        historyPoints.addAll(points);
                        // 继续加载分页的数据。
                        if (points.size() >= pageSize) {
                            // The next page starts at the last point's date, parsed and divided by
                            // 1000 before it is passed as the new startTime.
                            long startTime = DateTimeUtils.parseGmt8Time(points.get(pointSize - 1).getDate(), "yyyy-MM-dd HH:mm:ss");
                            startTime /= 1000;
                            loadHistoryPoints(startTime, endTime);
                        } else {
                            hideLoading();
                            // 结束后画线。
                            drawTrackOnMap();
                        }
                    } else {
                        // An empty page draws the points from earlier pages, or shows the
                        // no-data toast when there are none.
                        hideLoading();
                        if (historyPoints.isEmpty()) {
                            showToast(getString(R.string.etc_map_no_map_data));
                        } else {
                            drawTrackOnMap();
                        }
                    }
                } else {
                    // A failed response or null data shows the no-data toast and draws nothing,
                    // even when earlier pages already filled historyPoints.
                    hideLoading();
                    showToast(getString(R.string.etc_map_no_map_data));
                }


            }
        });
    }

    // 如果没有入口，取出口点
    private void loadOutStationLocation() {
        // Fetches the truck's GPS fix at exit time; this is the last request of the chain, so
        // onResult hides loading before anything else.
        MapRequestHelper.requestGpsLocation(this, etcMapEntity.getTruckId(), etcMapEntity.getOutTime(), new BaseApi.ResponseCallback<GpsLocateResponse>() {

            @Override
            public void onError2(int code, Throwable t) {
                hideLoading();
                ToastUtils.showErrorByCode(EtcMapActivity.this, code);
            }

            @Override
            public void onResult(int code, GpsLocateResponse response) {
                hideLoading();
                if (response != null && response.isSuccess()) {
                    OutStationPointEntity outStationPointEntity = response.getData();
                    if (outStationPointEntity != null && outStationPointEntity.isVaildPoint()) {

                        GeoPoint mapPoint = new GeoPoint();
                        mapPoint.setLatitude(outStationPointEntity.getLatitude());
                        mapPoint.setLongitude(outStationPointEntity.getLongitude());
                        // Centres the map on the exit point at zoomLevel 17 and puts the price
                        // bubble there with no vertical offset.
                        mapView.moveTo(mapPoint, zoomLevel, true);
                        mapView.showInfoWindow(getResources().getDrawable(R.drawable.bg_info_window),
                                String.format(getString(R.string.etc_map_price_on_map), etcMapEntity.getPrice() / PRICE_DIVISOR),
                                getResources().getColor(R.color.C9), getResources().getDimensionPixelSize(R.dimen.font_size_A4),
                                mapPoint, 0, showPanelListener);
                    } else {
                        showToast(getString(R.string.etc_map_no_map_data));
                    }
                } else {
                    showToast(getString(R.string.etc_map_no_map_data));
                }

            }
        });
    }

    /**
     * Needs at least two points for a line; with one point only the bubble is shown, always at the
     * last point, lifted by infoWindowYOffset (-10).
     */
    private void drawTrackOnMap() {
        if (historyPoints != null && historyPoints.size() > 0) {
            HistoryPointEntity lastPoint = historyPoints.get(historyPoints.size() - 1);
            GeoPoint point = new GeoPoint();
            point.setLatitude(lastPoint.getLatitude());
            point.setLongitude(lastPoint.getLongitude());
            if (historyPoints.size() > 1) {
                mapView.drawPolyline(toMapPoints(historyPoints),
                        getResources().getColor(R.color.C1),
                        getResources().getDimensionPixelSize(R.dimen.map_line_width), true);
            }
            mapView.showInfoWindow(getResources().getDrawable(R.drawable.bg_info_window),
                    String.format(getString(R.string.etc_map_price_on_map), etcMapEntity.getPrice() / PRICE_DIVISOR),
                    getResources().getColor(R.color.C9), getResources().getDimensionPixelSize(R.dimen.font_size_A4),
                    point, infoWindowYOffset, showPanelListener);
        }
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Handles the title event once, then closes the page.
        handleEventOnce(event);
        finish();
    }


    /**
     * Null entries are skipped, so the result can be shorter than the input list.
     */
    private List<GeoPoint> toMapPoints(List<HistoryPointEntity> entities) {
        List<GeoPoint> points = new ArrayList<>();
        for (HistoryPointEntity e : entities) {
            if (e != null) {
                GeoPoint point = new GeoPoint();
                point.setLongitude(e.getLongitude());
                point.setLatitude(e.getLatitude());
                points.add(point);
            }
        }
        return points;
    }

    /**
     * The map view gets the destroy, pause and resume calls after the activity's own handling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Reports the back press before the default handling closes the page.
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
