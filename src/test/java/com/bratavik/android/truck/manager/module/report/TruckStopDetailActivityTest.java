package com.bratavik.android.truck.manager.module.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stop details of one truck, with its date and stop-time filters. Nothing in the app starts this
 * screen (see the README); it is started here with the intent of its start method.
 */
@RunWith(RobolectricTestRunner.class)
public class TruckStopDetailActivityTest {

    private TruckStopDetailActivity activity;

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TruckStopDetailActivity.start(caller, "t101", "川A12345");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(TruckStopDetailActivity.class, intent).setup().get();
    }

    /** Opens the filter's drop-down and clicks its option. */
    private void pick(int filterId, int option) {
        activity.findViewById(filterId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(option).performClick();
    }

    private void waitForCount(String count) {
        TextView countView = activity.findViewById(R.id.tv_park_count);
        TestSupport.waitUntil(() -> count.equals(String.valueOf(countView.getText())));
    }

    @Test
    public void listsTodaysStopsAndKeepsTheLongOnesOfTheStopTimeFilter() {
        // a short stop at 10:00 and a meal stop at 12:00, the later first
        waitForCount("2");
        ListView stops = activity.findViewById(R.id.park_list);
        ViewGroup row = (ViewGroup) stops.getAdapter().getView(0, null, stops);
        assertEquals("川A12345 stop", String.valueOf(((TextView) row.getChildAt(0)).getText()));
        // "30 minutes and more"
        pick(R.id.filter_tv, 3);
        waitForCount("1");
        TextView total = activity.findViewById(R.id.tv_park_total_time);
        TestSupport.waitUntil(() -> String.valueOf(total.getText())
                .equals(String.valueOf(((TextView) row.getChildAt(2)).getText())));
    }

    @Test
    public void lastSevenDaysListEveryStopOfTheWeek() {
        waitForCount("2");
        pick(R.id.date_tv, 2);
        waitForCount("14");
    }
}
