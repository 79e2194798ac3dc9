package com.bratavik.android.truck.manager.gps.ui;

import static com.bratavik.android.truck.manager.TestSupport.signIn;
import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.net.entity.SearchedTruckEntity;
import com.bratavik.android.truck.manager.util.FenceInfoUtils;
import com.bratavik.android.truck.manager.view.InputDialog;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.view.CustomSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.cache.ActivityScopedRequest;

/** The fleet map's truck search, fence search and guide, opened from the map as it opens them. */
@RunWith(RobolectricTestRunner.class)
public class GpsMapSearchTest {

    private static GpsMapActivity openMap() {
        App app = new App();
        app.setAppName("Fleet map");
        GpsMapActivity.start(RuntimeEnvironment.getApplication(), app);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(GpsMapActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int textRes) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textRes), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static int fencesLoaded() {
        try (ActivityScopedRequest request = FenceInfoUtils.queryFenceInfos()) {
            List<?> fences = (List<?>) request.getData();
            return fences == null ? 0 : fences.size();
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void findsATruckByPartOfItsPlateAndOpensItsDetails() {
        signIn("fleet01");
        GpsMapActivity map = openMap();
        click(map, R.string.label_truck_search);
        TruckSearchActivity search = next(map, TruckSearchActivity.class);

        ((CustomSearchView) search.findViewById(R.id.search_bar)).setText("川a");
        ListView results = search.findViewById(R.id.result_list_view);
        waitUntil(() -> results.getAdapter().getCount() == 1);
        SearchedTruckEntity truck = (SearchedTruckEntity) results.getAdapter().getItem(0);
        assertEquals("川A12345", truck.carNumber);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.toUri(0).contains(truck.truckId));
    }

    @Test
    public void saysWhenNoTruckMatches() {
        signIn("fleet01");
        GpsMapActivity map = openMap();
        click(map, R.string.label_truck_search);
        TruckSearchActivity search = next(map, TruckSearchActivity.class);
        ((CustomSearchView) search.findViewById(R.id.search_bar)).setText("粤Z");
        waitUntil(() -> search.findViewById(R.id.result_empty_view).isShown());
        assertEquals(View.GONE, search.findViewById(R.id.search_history_view).getVisibility());
    }

    @Test
    public void picksAFenceByNameAndOpensItOnTheMap() {
        signIn("fleet01");
        GpsMapActivity map = openMap();
        waitUntil(() -> fencesLoaded() == 3);
        click(map, R.string.label_gps_map_search_fence);
        ShadowActivity.IntentForResult request = shadowOf(map).peekNextStartedActivityForResult();
        SearchFenceActivity search = next(map, SearchFenceActivity.class);

        ((EditText) search.findViewById(R.id.input_content)).setText("DEPOT");
        RecyclerView list = search.findViewById(R.id.recycle_view);
        assertEquals(2, list.getAdapter().getItemCount());
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(search.isFinishing());

        // the map gets the fence picked and opens its panel
        shadowOf(map).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitUntil(() -> map.findViewById(R.id.fence_name) != null);
        assertEquals("South depot", ((TextView) map.findViewById(R.id.fence_name)).getText().toString());
        // the depots are public fences
        assertEquals(map.getString(R.string.label_fence_public), ((TextView) map.findViewById(R.id.privacy)).getText().toString());
        // edited there, its new radius is saved and the editor closes
        map.findViewById(R.id.edit_btn).performClick();
        // the name field opens the name dialog (25 at most); a new name pasted over the selected
        // "South depot" replaces it, the old name no longer counted
        map.findViewById(R.id.input_content).performClick();
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag("InputDialog") != null);
        InputDialog dialog = (InputDialog) map.getSupportFragmentManager().findFragmentByTag("InputDialog");
        waitUntil(() -> dialog.getInputText() != null);
        EditText name = dialog.getDialog().findViewById(R.id.content_edit);
        name.getText().replace(0, name.length(), "North depot yard 2");
        assertEquals("North depot yard 2", dialog.getInputText());
        dialog.dismiss();
        map.findViewById(R.id.radius_500).performClick();
        map.findViewById(R.id.save_fence).performClick();
        waitUntil(() -> map.findViewById(R.id.save_fence) == null);
    }

    @Test
    public void showsNoFenceForAnUnknownNameAndKeepsTheKeywordsSearched() {
        signIn("fleet01");
        GpsMapActivity map = openMap();
        waitUntil(() -> fencesLoaded() == 3);
        click(map, R.string.label_gps_map_search_fence);
        SearchFenceActivity search = next(map, SearchFenceActivity.class);
        EditText input = search.findViewById(R.id.input_content);
        input.setText("warehouse");
        assertTrue(search.findViewById(R.id.empty_view).isShown());

        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        input.setText("");
        TextView chip = (TextView) ((android.view.ViewGroup) search.findViewById(R.id.history_container)).getChildAt(0);
        assertEquals("warehouse", chip.getText().toString());
    }

    @Test
    public void showsTheGuideOverTheMapUntilTapped() {
        signIn("fleet01");
        // the signed-in user's guide flag, which the GPS pages read, not set yet
        RuntimeEnvironment.getApplication().getSharedPreferences("_u_basesdk" + app.cache.AppConfig.getUserId(), 0)
                .edit().putBoolean("s1", false).commit();
        GpsMapGuideActivity guide = next(openMap(), GpsMapGuideActivity.class);
        guide.findViewById(R.id.gps_map_guide).performClick();
        assertTrue(guide.isFinishing());
    }
}
