package com.bratavik.android.truck.manager.module.fuelmap;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;
import com.bratavik.android.truck.manager.module.fuelmap.widget.GasStationDialog;
import com.bratavik.android.truck.manager.ui.NavigateDialogFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.TruckServer;

/**
 * The station list as the fuel map's list button opens it, the station dialog of a row, and the
 * navigation and sharing it offers.
 */
@RunWith(RobolectricTestRunner.class)
public class GasStationListActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
    }

    private static GasStationListActivity openFromTheMap(double latitude, double longitude) {
        DiscountFuelActivity map = DiscountFuelActivityTest.open(latitude, longitude);
        map.findViewById(R.id.iv_go_fuel_list).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(GasStationListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GasStationListActivity.class, intent).setup().get();
    }

    private static ListView list(GasStationListActivity activity) {
        return activity.findViewById(R.id.gas_station_list);
    }

    @Test
    public void listsTheStationsNearestFirstAndNavigatesToOrSharesOne() {
        GasStationListActivity activity = openFromTheMap(39.91, 116.40);
        waitUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 2);
        list(activity).measure(0, 0);
        list(activity).layout(0, 0, 480, 800);
        TextView first = list(activity).getAdapter().getView(0, null, list(activity))
                .findViewById(R.id.gas_station_item_name);
        assertEquals("Sinopec Chaoyang", first.getText().toString());

        list(activity).performItemClick(null, 1, 1);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("GasStationListActivity") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("GasStationListActivity");
        assertTrue(dialog instanceof GasStationDialog);

        // No map app is installed: the navigation opens the map web page from here to the station.
        dialog.getView().findViewById(R.id.gas_station_dialog_navigator).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        String url = navigation.getData().toString();
        assertTrue(url, url.startsWith("https://uri.amap.com/navigation?from="));
        assertTrue(url, url.contains("&to=116.414,39.925,PetroChina Dongcheng"));

        // Sharing the station opens the share sheet (FuelMapJobImpl) for its page.
        dialog.getView().findViewById(R.id.gas_station_dialog_share).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FuelMapJobImpl") != null);
    }

    @Test
    public void aBrandPickedInTheFilterLeavesItsStationsAlone() {
        GasStationListActivity activity = openFromTheMap(39.91, 116.40);
        waitUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 2);
        pickBrands(activity, "PetroChina");
        waitUntil(() -> list(activity).getAdapter().getCount() == 1);
        assertEquals("PetroChina Dongcheng", stationName(activity, 0));
        // the same popup again: PetroChina off, Sinopec on
        pickBrands(activity, "PetroChina", "Sinopec");
        waitUntil(() -> "Sinopec Chaoyang".equals(stationName(activity, 0)));
        assertEquals(1, list(activity).getAdapter().getCount());
    }

    /** Opens the filter ("Filter"), taps the names of the brands as a finger does (the view holding one takes the tap), confirms. */
    private static void pickBrands(GasStationListActivity activity, String... brands) {
        activity.findViewById(R.id.gas_station_filter).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = popup.findViewById(R.id.brand_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.name);
            if (Arrays.asList(brands).contains(((TextView) name).getText().toString())) {
                while (!name.hasOnClickListeners() && name.getParent() instanceof View) {
                    name = (View) name.getParent();
                }
                name.performClick();
            }
        }
        popup.findViewById(R.id.confirm_btn).performClick();
    }

    private static String stationName(GasStationListActivity activity, int position) {
        TextView name = list(activity).getAdapter().getView(position, null, list(activity))
                .findViewById(R.id.gas_station_item_name);
        return name.getText().toString();
    }

    @Test
    public void theCityChosenOnTheCityScreenListsItsStations() {
        GasStationListActivity activity = openFromTheMap(31.23, 121.47);
        waitUntil(() -> activity.findViewById(R.id.gas_station_list_empty).getVisibility() == android.view.View.VISIBLE);

        // The last located place, which the city screen offers as the current city, is now 北京市.
        FuelDataCache.saveBrandList(new BrandCatalog("", "北京市", 39.91, 116.40));
        activity.findViewById(R.id.gas_station_site).performClick();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityChoiceActivity.class.getName(), choice.getComponent().getClassName());
        CityChoiceActivity cities = Robolectric.buildActivity(CityChoiceActivity.class, choice).setup().get();
        cities.findViewById(R.id.city_choice_current_city).performClick();
        assertTrue(cities.isFinishing());

        shadowOf(activity).receiveResult(choice, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 2);
    }

    @Test
    public void aServerErrorShowsTheErrorView() {
        TruckServer.start().store.gasStationListError = 500;
        try {
            GasStationListActivity activity = openFromTheMap(39.91, 116.40);
            waitUntil(() -> activity.findViewById(R.id.gas_station_net_empty).getVisibility() == android.view.View.VISIBLE);
        } finally {
            TruckServer.start().store.gasStationListError = 0;
        }
    }
}
