package com.bratavik.android.truck.manager.module.trailer;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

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

        input.setText("ZZ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> search.findViewById(R.id.truck_no_empty_list).getVisibility() == View.VISIBLE);
    }
}
