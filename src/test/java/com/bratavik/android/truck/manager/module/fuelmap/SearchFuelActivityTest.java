package com.bratavik.android.truck.manager.module.fuelmap;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;
import com.bratavik.android.truck.manager.module.fuelmap.widget.CleanSearchHistoryDialog;
import com.bratavik.android.truck.manager.overlay.Coordinate;
import com.bratavik.android.truck.manager.overlay.PlaceSearchResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching stations around a place, as the fuel map's search button opens it: the places searched
 * before are offered, a chosen one brings the stations around it, and the history can be cleaned;
 * typed text is answered with the places of that name.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFuelActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        FuelDataCache.clearRecentBrands();
        PlaceSearchResult place = new PlaceSearchResult();
        place.name = "Tiananmen";
        place.city = "北京市";
        place.address = "Chang'an Avenue";
        place.position = new Coordinate(39.908, 116.397);
        FuelDataCache.addRecentBrand(place);
    }

    private static SearchFuelActivity openFromTheMap() {
        DiscountFuelActivity map = DiscountFuelActivityTest.open(39.91, 116.40);
        map.findViewById(R.id.iv_go_search).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(SearchFuelActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchFuelActivity.class, intent).setup().get();
    }

    private static RecyclerView history(SearchFuelActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_history);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void aPlaceSearchedBeforeBringsTheStationsAroundIt() {
        SearchFuelActivity activity = openFromTheMap();
        RecyclerView history = history(activity);
        assertEquals(1, history.getAdapter().getItemCount());
        TextView name = history.getChildAt(0).findViewById(R.id.tv_address_name);
        assertEquals("Tiananmen", name.getText().toString());

        history.getChildAt(0).performClick();
        assertEquals("Tiananmen", ((TextView) activity.findViewById(R.id.tv_search_result)).getText().toString());
        waitUntil(() -> activity.mNearbyStations.size() == 2);
        assertEquals("北京市", activity.mLastCity);
    }

    @Test
    public void aCityTypedOffersItAndItsDistrictsAndTheOneChosenGoesIntoTheHistory() {
        SearchFuelActivity activity = openFromTheMap();
        ((EditText) activity.findViewById(R.id.et_input_address)).setText("成都");
        waitUntil(() -> history(activity).getAdapter().getItemCount() == 6);
        TextView place = history(activity).getChildAt(0).findViewById(R.id.tv_detail_address);
        assertEquals("四川省成都市", place.getText().toString());
        TextView name = history(activity).getChildAt(0).findViewById(R.id.tv_address_name);
        assertEquals("成都市", name.getText().toString());

        history(activity).getChildAt(0).performClick();
        assertEquals("成都市", ((TextView) activity.findViewById(R.id.tv_search_result)).getText().toString());
        waitUntil(() -> activity.mNearbyStations.size() == 2);
        assertEquals("成都市", activity.mLastCity);
        assertEquals(2, FuelDataCache.getRecentBrands().size());
    }

    @Test
    public void cleaningTheHistoryEmptiesIt() {
        SearchFuelActivity activity = openFromTheMap();
        activity.findViewById(R.id.tv_clean_search_history).performClick();
        waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(SearchFuelActivity.class.getSimpleName()) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SearchFuelActivity.class.getSimpleName());
        assertTrue(dialog instanceof CleanSearchHistoryDialog);
        waitUntil(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.btn_confirm).performClick();

        assertTrue(FuelDataCache.getRecentBrands().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_container).getVisibility());
    }
}
