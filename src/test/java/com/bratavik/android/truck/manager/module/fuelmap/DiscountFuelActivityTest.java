package com.bratavik.android.truck.manager.module.fuelmap;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;
import com.bratavik.android.truck.manager.module.fuelmap.widget.GasStationDialog;
import com.bratavik.android.truck.manager.module.fuelmap.widget.NoGasStationDialog;
import com.bratavik.android.truck.manager.module.fuelmap.widget.RecommendGasStationDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.TruckServer;

/**
 * The discounted fuel map as the home page's fuel_map entry opens it: from the device's location and
 * its city it asks the server for the stations of the city, puts the ones in view on the map and,
 * once the geocoder has given the city of the map's centre, recommends the nearest one when none is
 * in view.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountFuelActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
    }

    /** Opens the map on a device whose GPS has this fix (WGS-84): the map learns its city from the location. */
    static DiscountFuelActivity open(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        // as on a first start: no place located before (the app's caches are static across the tests of this JVM)
        FuelDataCache.saveBrandList(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountFuelActivity.class);
        return Robolectric.buildActivity(DiscountFuelActivity.class, intent).setup().get();
    }

    static Fragment dialog(DiscountFuelActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static List<Marker> stationMarkers(DiscountFuelActivity activity) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : ((MapView) activity.mMapProxy.getMapView()).getMap().getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    @Test
    public void theStationsAroundAreMarkedAndATappedMarkerShowsItsStation() {
        DiscountFuelActivity activity = open(39.91, 116.40);
        waitUntil(() -> stationMarkers(activity).size() == 2);

        activity.onMarkerClick(stationMarkers(activity).get(0));
        waitUntil(() -> dialog(activity, activity.mTag) instanceof GasStationDialog);
        View station = dialog(activity, activity.mTag).getView();
        TextView name = station.findViewById(R.id.gas_station_outline_name);
        waitUntil(() -> name.getText().length() > 0);
        assertTrue(name.getText().toString(), name.getText().toString().contains("Sinopec Chaoyang")
                || name.getText().toString().contains("PetroChina Dongcheng"));
    }

    @Test
    public void withNoStationInViewTheNearestOneIsRecommendedAndShownOnRequest() {
        // in 北京市, some forty kilometres from its stations
        DiscountFuelActivity activity = open(39.60, 116.10);
        waitUntil(() -> dialog(activity, "DiscountFuelActivity") != null);
        RecommendGasStationDialog recommend = (RecommendGasStationDialog) dialog(activity, "DiscountFuelActivity");
        recommend.getView().findViewById(R.id.btn_check_now).performClick();
        BaiduMap map = ((MapView) activity.mMapProxy.getMapView()).getMap();
        waitUntil(() -> Math.abs(map.getMapStatus().target.latitude - 39.915) < 1e-6);
        assertEquals(116.404, map.getMapStatus().target.longitude, 1e-6);
    }

    @Test
    public void aCityWithoutStationsShowsTheNoStationDialog() {
        // 上海市, where the server has no stations
        DiscountFuelActivity activity = open(31.23, 121.47);
        waitUntil(() -> dialog(activity, "DiscountFuelActivity") != null);
        assertTrue(dialog(activity, "DiscountFuelActivity") instanceof NoGasStationDialog);
    }

    @Test
    public void aServerErrorIsShownAsAToast() {
        TruckServer.start().store.gasStationListError = 500;
        try {
            open(39.91, 116.40);
            waitUntil(() -> ShadowToast.showedToast("gas station service unavailable"));
        } finally {
            TruckServer.start().store.gasStationListError = 0;
        }
    }
}
