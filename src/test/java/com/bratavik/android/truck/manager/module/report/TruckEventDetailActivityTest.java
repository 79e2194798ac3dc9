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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One truck's events with the date filter. Nothing in the app starts this screen (see the README); it
 * is started here with the intent of its start method.
 */
@RunWith(RobolectricTestRunner.class)
public class TruckEventDetailActivityTest {

    @Test
    public void listsTodaysEventsAndYesterdaysFromTheDateFilter() {
        TestSupport.signIn("fleet01");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TruckEventDetailActivity.start(caller, "t102", "川B23456");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TruckEventDetailActivity activity = Robolectric.buildActivity(TruckEventDetailActivity.class, intent).setup().get();
        ListView events = activity.findViewById(R.id.event_list);
        // the second truck overspeeds once today and twice yesterday
        TestSupport.waitUntil(() -> events.getAdapter() != null && events.getAdapter().getCount() == 1);
        ViewGroup row = (ViewGroup) events.getAdapter().getView(0, null, events);
        assertEquals("超速  川B23456", String.valueOf(((TextView) row.getChildAt(0)).getText()));
        activity.findViewById(R.id.date_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
        TestSupport.waitUntil(() -> events.getAdapter().getCount() == 2);
    }
}
