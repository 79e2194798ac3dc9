package com.bratavik.android.truck.manager.module.trailer;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerSevenDayMax;
import com.bratavik.android.truck.manager.view.ReportsLineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Smart trailers: the fleet's trailers by state, and the search by plate number. */
@RunWith(RobolectricTestRunner.class)
public class SmartTrailerMainActivityTest {

    private SmartTrailerMainActivity start() {
        // as SmartTrailerMainActivity.start opens it for the home page's smarttrailer:// icon
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartTrailerMainActivity.class);
        return Robolectric.buildActivity(SmartTrailerMainActivity.class, intent).setup().get();
    }

    @Test
    public void countsTheFleetsTrailersByState() {
        TestSupport.signIn("fleet01");
        SmartTrailerMainActivity activity = start();
        TextView total = activity.findViewById(R.id.hole_total_num);
        waitUntil(() -> "5".contentEquals(total.getText()));
        assertEquals("40.0%", ((TextView) activity.findViewById(R.id.on_the_way_percent)).getText().toString());
        // the seven days' best of the trailers' trips: the trailer and the line run most, a trailer never run
        GridView best = activity.findViewById(R.id.best_grid_view);
        waitUntil(() -> best.getAdapter() != null && best.getAdapter().getCount() == 3);
        assertEquals("TA0001", ((TrailerSevenDayMax) best.getAdapter().getItem(0)).title);
        assertEquals("TB0005", ((TrailerSevenDayMax) best.getAdapter().getItem(2)).title);
        // the usage chart's daily trailers run: three on the busiest days
        ReportsLineChart usage = activity.findViewById(R.id.trailer_use_line_chart);
        waitUntil(() -> usage.getData() != null && usage.getData().getYMax() == 3);
    }

    @Test
    public void showsTheModulesOnlyOfTheServicesTheFleetSubscribesTo() {
        TestSupport.signIn("fleet01");
        SmartTrailerMainActivity subscribed = start();
        GridView warns = subscribed.findViewById(R.id.warn_grid_view);
        GridView loads = subscribed.findViewById(R.id.load_grid_view);
        GridView maintenance = subscribed.findViewById(R.id.maintenance_grid_view);
        waitUntil(() -> subscribed.findViewById(R.id.focus_module).getVisibility() == View.VISIBLE
                && warns.getAdapter().getCount() > 0 && loads.getAdapter().getCount() > 0
                && maintenance.getAdapter().getCount() > 0);
        for (int module : new int[] {R.id.warn_module, R.id.load_module, R.id.maintenance_module}) {
            assertEquals(View.VISIBLE, subscribed.findViewById(module).getVisibility());
        }
        // a fleet without the subscription sees none of the four
        TestSupport.signIn("enterprise01");
        SmartTrailerMainActivity other = start();
        waitUntil(() -> other.findViewById(R.id.warn_module).getVisibility() == View.GONE
                && other.findViewById(R.id.load_module).getVisibility() == View.GONE
                && other.findViewById(R.id.maintenance_module).getVisibility() == View.GONE);
        assertEquals(View.GONE, other.findViewById(R.id.focus_module).getVisibility());
    }

    @Test
    public void thePropertyTabCountsHowTheTrailersAreHeldAndTheRentDue() {
        TestSupport.signIn("fleet01");
        SmartTrailerMainActivity activity = start();
        activity.findViewById(R.id.ll_property).performClick();
        // three own trailers and two rented for 3500 a month each (shown in ten thousands); both
        // trailers shared out are on the road; the trailer shop's models
        waitUntil(() -> {
            RecyclerView sections = activity.findViewById(R.id.rv_property_container);
            sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            sections.layout(0, 0, 1080, 8000);
            TextView rented = sections.findViewById(R.id.tv_item2_num);
            TextView month = sections.findViewById(R.id.tv_pay_in_month);
            TextView used = sections.findViewById(R.id.tv_use_ratio);
            TextView model = sections.findViewById(R.id.tv_goods_name);
            return rented != null && "2".contentEquals(rented.getText()) && month != null && "0.7".contentEquals(month.getText())
                    && used != null && "100%".contentEquals(used.getText())
                    && model != null && "Curtain-side semitrailer".contentEquals(model.getText());
        });
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_item1_num)).getText().toString());
    }

    @Test
    public void backLeavesTheScreen() {
        TestSupport.signIn("fleet01");
        SmartTrailerMainActivity activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchesTheTrailersByPlateNumber() {
        TestSupport.signIn("fleet01");
        SmartTrailerMainActivity main = start();
        main.findViewById(R.id.fl_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        TruckNoSearchActivity search = Robolectric.buildActivity(TruckNoSearchActivity.class, next).setup().get();

        EditText input = search.findViewById(R.id.truck_no_search_edit);
        input.setText("ta");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.truck_no_search_list);
        waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 3);
        // the rows are drawn on the phone's screen
        View screen = search.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        assertEquals(3, results.getChildCount());

        input.setText("ZZ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> search.findViewById(R.id.truck_no_empty_list).getVisibility() == View.VISIBLE);
    }
}
