package com.bratavik.android.truck.manager.module.fuelmap;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;
import com.bratavik.android.truck.manager.module.fuelmap.widget.GasStationDialog;
import com.bratavik.android.truck.manager.module.fuelmap.widget.NoGasStationDialog;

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
 * The discounted fuel map as the home page's fuel_map entry opens it: from the last known place it
 * asks the server for the stations of the city, puts the ones in view on the map and recommends
 * the nearest one when none is in view (the geocoder stand-in finds no city, so that last step
 * can't be reached here: the map waits for the city of its centre).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountFuelActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
    }

    static DiscountFuelActivity open(String city, double latitude, double longitude) {
        FuelDataCache.saveBrandList(new BrandCatalog("", city, latitude, longitude));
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
        DiscountFuelActivity activity = open("Beijing", 39.91, 116.40);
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
    public void aCityWithoutStationsShowsTheNoStationDialog() {
        DiscountFuelActivity activity = open("Lhasa", 29.65, 91.13);
        waitUntil(() -> dialog(activity, "DiscountFuelActivity") != null);
        assertTrue(dialog(activity, "DiscountFuelActivity") instanceof NoGasStationDialog);
    }

    @Test
    public void aServerErrorIsShownAsAToast() {
        TruckServer.start().store.gasStationListError = 500;
        try {
            open("Tianjin", 39.13, 117.20);
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("gas station service unavailable", ShadowToast.getTextOfLatestToast());
        } finally {
            TruckServer.start().store.gasStationListError = 0;
        }
    }
}
