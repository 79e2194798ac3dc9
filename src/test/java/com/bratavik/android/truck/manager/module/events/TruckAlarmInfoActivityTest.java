package com.bratavik.android.truck.manager.module.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class TruckAlarmInfoActivityTest {

    @Test
    public void aTripWithTwoAlarmsOpensTheTrucksAlarmList() {
        Intent started = tapAlarmsOfDriverBookRow("川A12345");
        assertEquals(TruckAlarmInfoActivity.class.getName(), started.getComponent().getClassName());

        TruckAlarmInfoActivity alarms = Robolectric.buildActivity(TruckAlarmInfoActivity.class, started).setup().get();
        TestSupport.waitUntil(() -> alarms.findViewById(R.id.truck_alarm_info_warn_amount) != null);
        assertEquals("2", ((TextView) alarms.findViewById(R.id.truck_alarm_info_warn_amount)).getText().toString());
    }

    @Test
    public void aTripWithOneAlarmOpensItsPointOnTheEventPage() {
        Intent started = tapAlarmsOfDriverBookRow("川B23456");
        assertEquals(TruckEventPointActivity.class.getName(), started.getComponent().getClassName());

        TruckEventPointActivity point = Robolectric.buildActivity(TruckEventPointActivity.class, started).setup().get();
        TestSupport.waitUntil(() -> point.getSupportFragmentManager().findFragmentById(R.id.truck_event_point_map) != null);
        String url = point.getSupportFragmentManager().findFragmentById(R.id.truck_event_point_map).getArguments()
                .getString(InnerWebViewFragment.PAGE_URL);
        // The single device alarm (type 8, temperature over) of the truck's trip.
        assertTrue(url, url.contains("truckid=t102") && url.contains("type=8"));
        assertEquals(View.GONE, point.findViewById(R.id.truck_event_rule_container).getVisibility());
    }

    /** Opens the driver book from the notification tab and taps the alarm line of the row of a plate. */
    private static Intent tapAlarmsOfDriverBookRow(String plate) {
        TestSupport.bindResolveGpsService();
        TestSupport.signIn("fleet01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View switchButton = main.findViewById(R.id.ll_change_version);
        TestSupport.waitUntil(() -> switchButton.getVisibility() == View.VISIBLE);
        switchButton.performClick();
        TestSupport.waitUntil(switchButton::isSelected);
        TestSupport.waitUntil(() -> true);
        switchButton.performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.rv_content) != null
                && ((RecyclerView) main.findViewById(R.id.rv_content)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rv_content)).getAdapter().getItemCount() == 6);
        RecyclerView list = main.findViewById(R.id.rv_content);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().onBindViewHolder(holder, i);
            if (plate.contentEquals(((TextView) holder.itemView.findViewById(R.id.tv_car_license)).getText())) {
                holder.itemView.findViewById(R.id.rl_alter_group).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }
}
