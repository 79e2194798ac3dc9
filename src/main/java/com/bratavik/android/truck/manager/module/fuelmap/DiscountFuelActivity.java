/*
 * Shows a map of discounted diesel stations and loads the stations near a centre point for a city
 * through FuelUtils.queryNearbyStations. Results come back to onSuccess and onListLoaded, and
 * errors come back to onError2 and onFailure. A search can start in four ways: the map finishing
 * loading, a city being picked, a location change, or a successful locate. The location callbacks
 * skip the search when the city already matches mLastCity. The firstLoad and mapLoaded flags let
 * the recommend or no-station dialog appear at most once, and only after the map has loaded. Every
 * other empty result shows a toast. The feedback button opens the feedback screen for the App
 * passed in through start().
 */
package com.bratavik.android.truck.manager.module.fuelmap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.FeedbackActivity;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;
import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelUtils;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;
import com.bratavik.android.truck.manager.module.fuelmap.widget.NoGasStationDialog;
import com.bratavik.android.truck.manager.module.fuelmap.widget.RecommendGasStationDialog;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

import java.util.List;

/**
 * 柴油优惠
 *
 */

public class DiscountFuelActivity extends FuelListActivity implements
    View.OnClickListener, FuelUtils.FuelListListener,
    RequestHelper.ResultCallback<List<GasStationEntity>> {

    /**
     * Used as the fragment tag for both dialogs shown by applyNearbyResult.
     */
    private static final String TAG = DiscountFuelActivity.class.getSimpleName();

    /**
     * start writes the App under this key and onCreate reads it back as a Parcelable.
     */
    public static final String KEY_PARAMS_APP = "key_params_app";
    public static final int REQUEST_FEEDBACK = 1103;

    private LinearLayout searchRouteButton;
    private TextView loadAreaButton;
    private FrameLayout feedbackButton;
    private App app;
    /**
     * Cleared the first time applyNearbyResult runs after the map has loaded, so neither dialog is
     * ever offered again.
     */
    private boolean firstLoad = true;

    private static final boolean DEBUG = false;

    /**
     * Set by switchCity; from then on, each non-empty result moves the map to its first station.
     */
    private boolean cityPicked;

    /**
     * Set in onMapLoaded; until then applyNearbyResult skips the dialogs and only shows a toast.
     */
    private boolean mapLoaded;

    /**
     * Does nothing when center is null, so no progress dialog is left showing without a request
     * behind it.
     */
    private void searchFuelStations(GeoPoint center, String city) {
        if (center != null) {
            showProgressDialog(this);
            // Longitude comes first, so lon 116.4 and lat 39.9 give "116.4,39.9".
            String location = String.valueOf(center.getLongitude() + "," + center.getLatitude());
            FuelUtils.queryNearbyStations(this, city, location, FILTER_OFFSETS, this, this);
        }
    }

    private void initActionViews() {
        feedbackButton = (FrameLayout) findViewById(FuelMapResources.IdRes.btn_feedback);
        feedbackButton.setOnClickListener(this);
        searchRouteButton = (LinearLayout) findViewById(FuelMapResources.IdRes.btn_search_route);
        searchRouteButton.setOnClickListener(this);
        loadAreaButton = (TextView) findViewById(FuelMapResources.IdRes.btn_load_area);
        loadAreaButton.setOnClickListener(this);
        // Hidden from the start; its click branch in onClick has no action.
        loadAreaButton.setVisibility(View.GONE);
    }

    public static void start(Context context, App app) {
        Intent intent = new Intent(context, DiscountFuelActivity.class);
        intent.putExtra(KEY_PARAMS_APP, app);
        context.startActivity(intent);
    }

    @Override
    public void onListLoaded(List<GasStationEntity> gasStations) {
        hideLoading();
        // A null or empty list is reported as a non-remote empty result, which gives the
        // no-station dialog the first time after the map has loaded and a toast otherwise.
        if (gasStations == null || gasStations.isEmpty()) {
            applyNearbyResult(false, null);
        } else {
            if (cityPicked) {
                GasStationEntity station = gasStations.get(0);
                GeoPoint center = new GeoPoint(station.latitude, station.longitude);
                moveToCenter(center);
            }
            // Recording the city lets onLocationChanged and onLocateSuccess skip a repeat search
            // for it.
            mLastCity = mCityName;
            setNearbyStations(gasStations);
        }
    }

    @Override
    public void onSuccess(@NonNull List<GasStationEntity> datas) {
        onListLoaded(datas);
        hideLoading();
    }

    /**
     * A null or empty message falls back to the network error text.
     */
    void showError(String msg) {
        ToastUtils.showMessage(this,
            TextUtils.isEmpty(msg) ? getString(FuelMapResources.StringRes.msg_network_error) : msg);
    }

    @Override
    public void onError2(int statusCode, Throwable throwable) {
        showError(null);
        hideLoading();
    }

    @Override
    public void onFailure(int statusCode, int errorCode, String errorMsg, boolean more) {
        // A null message is replaced here; an empty one is replaced by showError.
        String msg = errorMsg != null ? errorMsg : getString(
            FuelMapResources.StringRes.msg_network_error);
        showError(msg);
        hideLoading();
    }

    @Override
    String formatTitle(String model) {
        return getString(FuelMapResources.StringRes.label_fuel_discount, model);
    }

    @Override
    protected void applyNearbyResult(boolean remote, @Nullable final GasStationEntity firstStation) {
        // While paused, nothing is shown at all, neither a dialog nor a toast.
        if (isPaused()) {
            return;
        }
        // Traced cases: the first call after map load with remote true and a station shows the
        // recommend dialog. The same call with remote false shows the no-station dialog. With
        // remote true and a null station, firstLoad is still cleared and the code falls through to
        // the toast.
        if (firstLoad && mapLoaded) {
            firstLoad = false;
            if (remote && firstStation != null) {
                RecommendGasStationDialog dialog = new RecommendGasStationDialog();
                dialog.setStation(firstStation);
                dialog.setClickListener(
                        new RecommendGasStationDialog.ClickListener() {
                            @Override
                            public void onCheckNowClick(View view) {
                                GeoPoint geoPoint = new GeoPoint(firstStation.latitude,
                                        firstStation.longitude);
                                // Centres the map on the recommended station at zoom 14.5.
                                setMapCenter(geoPoint, 14.5F);
                            }
                        });
                ComponentUtils.showDialog(dialog, getSupportFragmentManager(), TAG);
                return;
            }
            if (!remote) {
                NoGasStationDialog dialog = new NoGasStationDialog();
                ComponentUtils.showDialog(dialog, getSupportFragmentManager(), TAG);
                return;
            }
        }
        // This toast is reached on every call after the first dialog chance, and on any call made
        // before the map has loaded.
        ToastUtils.showShortRes(this, FuelMapResources.StringRes.label_no_gas_station_toast);
    }

    @Override
    protected String getPageTitle() {
        // selectedModel is set by the base class onCreate.
        return getString(FuelMapResources.StringRes.label_fuel_discount, selectedModel);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int id = v.getId();
        if (id == FuelMapResources.IdRes.btn_feedback) {
            // Without an App extra, the feedback click does nothing.
            if (app != null) {
                ServiceLocator.get(FeedbackActivity.class).startForResult(this, app, REQUEST_FEEDBACK);
            }
        } else if (id == FuelMapResources.IdRes.btn_load_area) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and initActionViews so that findViewById can
        // resolve the buttons.
        setContentView(FuelMapResources.LayoutRes.activity_discount_fuel);
        initViews();
        initActionViews();

        if (getIntent() != null) {
            // app stays null when the extra is absent, which turns the feedback button into a
            // no-op.
            app = getIntent().getParcelableExtra(KEY_PARAMS_APP);
        }
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        // The base class handles the event once and then finishes this activity.
        super.onEventMainThread(holder);
    }

    @Override
    protected View getAnchorView() {
        return null;
    }

    @Override
    public void onMapLoaded() {
        // The flag is set before the search starts so that the asynchronous result can show the
        // first-load dialog. The search runs only once both a centre and a city are known.
        mapLoaded = true;
        if (mCenter != null && !TextUtils.isEmpty(mCityName)) {
            searchFuelStations(mCenter, mCityName);
        }
        super.onMapLoaded();
    }

    @Override
    protected void switchCity(String city) {
        // The city is stored even when mCenter is null, but in that case no search runs.
        cityPicked = true;
        mCityName = city;
        GeoPoint center = mCenter;
        if (center != null) {
            searchFuelStations(center, city);
        }
    }

    @Override
    public void onLocationChanged(@NonNull GeoPoint geoPoint, String cityName) {
        super.onLocationChanged(geoPoint, cityName);
        // mLastCity must be non-null here. The search is skipped when the same city already has
        // stations loaded; otherwise the city is updated, searched, and announced in a toast.
        if (mLastCity.equals(cityName) && !mNearbyStations.isEmpty()) {
          return;
        }
        mCityName = cityName;
        searchFuelStations(geoPoint, cityName);
        ToastUtils.showMessage(
                this,
                getString(FuelMapResources.StringRes.label_current_center_of_screen_city, mCityName)
        );

    }

    @Override
    public void onLocateSuccess(BrandCatalog catalog) {
        super.onLocateSuccess(catalog);
        // Because && binds tighter than ||, this reads as (a current city is set and differs from
        // catalog.city) or no stations are loaded. For example, with current "A", catalog "B" and
        // last "A", the code searches "B" at the catalog point.
        if (!TextUtils.isEmpty(mCurrentCity) && !mCurrentCity.equals(catalog.city) || mNearbyStations.isEmpty()) {
            mCurrentCity = catalog.city;
            mCityName = mCurrentCity;
            if (TextUtils.isEmpty(mCurrentCity) || mLastCity.equals(mCityName)) {
                return;
            }
            searchFuelStations(catalog.toGeoPoint(), mCityName);
        }
    }
}
