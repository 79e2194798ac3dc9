package com.bratavik.android.truck.manager.module.report;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.module.report.view.ReportsHeaderBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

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

    @Test
    public void loadsTheWeekTheIntentRestores() {
        TestSupport.signIn("fleet01");
        TruckEventReportsActivity first = Robolectric.buildActivity(TruckEventReportsActivity.class).setup().get();
        ReportsHeaderBar bar = first.findViewById(R.id.report_header_bar);
        // The left arrow of the date row goes back to last week.
        ((ViewGroup) bar.getChildAt(1)).getChildAt(0).performClick();
        ReportNavigator.startWithHeaderState(first, new Intent(first, TruckEventReportsActivity.class), bar);
        Intent intent = shadowOf(first).getNextStartedActivity();
        long from = bar.getDateStartTime() / 1000;
        long to = bar.getTimeRange(TimeUnit.SECONDS).second;
        int overspeed = 0;
        for (ReportEndpoints.DayRecord day : TruckServer.start().store.reportDays) {
            if (day.orgCode.equals("f01") && day.day >= from && day.day <= to) {
                overspeed += day.overspeed;
            }
        }
        String expected = String.valueOf(overspeed);
        TruckEventReportsActivity activity = Robolectric.buildActivity(TruckEventReportsActivity.class, intent).setup().get();
        TextView value = activity.findViewById(R.id.total_left_value);
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return expected.equals(String.valueOf(value.getText()));
        });
    }
}
