package com.bratavik.android.truck.manager.module.fuelmap;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TruckServer;

/** The fuel map's side of its station list: the city picked on the list is loaded back on the map. */
@RunWith(RobolectricTestRunner.class)
public class FuelListActivityTest {

    @Test
    public void theCityPickedOnTheListMovesTheMapToItsStations() {
        TestSupport.signIn("fleet01");
        TruckServer.start().store.addGasStation("Sinopec Huangpu", "上海市", 31.23, 121.48, 1, "Sinopec", 7.6, 7.1);
        DiscountFuelActivity map = DiscountFuelActivityTest.open(39.91, 116.40);
        waitUntil(() -> DiscountFuelActivityTest.stationMarkers(map).size() == 2);

        map.findViewById(R.id.iv_go_fuel_list).performClick();
        Intent listIntent = shadowOf(map).getNextStartedActivity();
        GasStationListActivity list = Robolectric.buildActivity(GasStationListActivity.class, listIntent).setup().get();
        // on the list, the city screen offers the last located place: now 上海市, where the geocoder places the station too
        FuelDataCache.saveBrandList(new BrandCatalog("", "上海市", 31.23, 121.48));
        list.findViewById(R.id.gas_station_site).performClick();
        Intent choice = shadowOf(list).getNextStartedActivity();
        CityChoiceActivity cities = Robolectric.buildActivity(CityChoiceActivity.class, choice).setup().get();
        cities.findViewById(R.id.city_choice_current_city).performClick();
        shadowOf(list).receiveResult(choice, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        shadowOf(map).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        BaiduMap baidu = ((MapView) map.mMapProxy.getMapView()).getMap();
        waitUntil(() -> Math.abs(baidu.getMapStatus().target.latitude - 31.23) < 1e-6);
        assertEquals(121.48, baidu.getMapStatus().target.longitude, 1e-6);
    }
}
