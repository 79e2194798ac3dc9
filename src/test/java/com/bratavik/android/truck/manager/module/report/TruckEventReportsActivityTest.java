package com.bratavik.android.truck.manager.module.report;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

import stubserver.ReportEndpoints;
import stubserver.TruckServer;

/** Nothing in the app starts this screen (see the README); it is started here directly. */
@RunWith(RobolectricTestRunner.class)
public class TruckEventReportsActivityTest {

    @Test
    public void showsThisWeeksOverspeedCount() {
        TestSupport.signIn("fleet01");
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        long weekStart = ReportEndpoints.dayStart(monday.getTimeInMillis() / 1000);
        int overspeed = 0;
        for (ReportEndpoints.DayRecord day : TruckServer.start().store.reportDays) {
            if (day.orgCode.equals("f01") && day.day >= weekStart) {
                overspeed += day.overspeed;
            }
        }
        String expected = String.valueOf(overspeed);
        TruckEventReportsActivity activity = Robolectric.buildActivity(TruckEventReportsActivity.class).setup().get();
        TextView value = activity.findViewById(R.id.total_left_value);
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return expected.equals(String.valueOf(value.getText()));
        });
    }
}
