package com.bratavik.android.truck.manager.module.fuelmap;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.TruckServer;

/**
 * The discounted fuel map as the home page's fuel_map entry opens it: from the last known place it
 * asks the server for the stations of the city, puts the ones in view on the map and, once the
 * geocoder has given the city of the map's centre, recommends the nearest one when none is in view.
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
        DiscountFuelActivity activity = open("北京市", 39.91, 116.40);
        waitUntil(() -> stationMarkers(activity).size() == 2);

        activity.onMarkerClick(stationMarkers(activity).get(0));
        waitUntil(() -> dialog(activity, activity.mTag) instanceof GasStationDialog);
        View station = dialog(activity, activity.mTag).getView();
        TextView name = station.findViewById(R.id.gas_station_outline_name);
        waitUntil(() -> name.getText().length() > 0);
        assertTrue(name.getText().toString(), name.getText().toString().contains("Sinopec Chaoyang")
                || name.getText().toString().contains("PetroChina Dongcheng"));
    }

    /** The platform geocoder of a device in Langfang. */
    @Implements(Geocoder.class)
    public static class LangfangGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("Hebei");
            address.setLocality("Langfang");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = LangfangGeocoder.class)
    public void withNoStationInViewTheNearestOneIsRecommendedAndShownOnRequest() {
        TruckServer.start().store.addGasStation("Sinopec Anci", "Langfang", 39.52, 116.70, 1, "Sinopec", 7.6, 7.1);
        DiscountFuelActivity activity = open("Langfang", 39.30, 116.40);
        waitUntil(() -> dialog(activity, "DiscountFuelActivity") != null);
        RecommendGasStationDialog recommend = (RecommendGasStationDialog) dialog(activity, "DiscountFuelActivity");
        recommend.getView().findViewById(R.id.btn_check_now).performClick();
        BaiduMap map = ((MapView) activity.mMapProxy.getMapView()).getMap();
        waitUntil(() -> Math.abs(map.getMapStatus().target.latitude - 39.52) < 1e-6);
        assertEquals(116.70, map.getMapStatus().target.longitude, 1e-6);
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
