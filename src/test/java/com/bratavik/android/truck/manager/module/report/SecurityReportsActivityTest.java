package com.bratavik.android.truck.manager.module.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import stubserver.ReportEndpoints;
import stubserver.TruckServer;

/** The security report, opened from the report center's briefing on the day, switched to the week. */
@RunWith(RobolectricTestRunner.class)
public class SecurityReportsActivityTest {

    private static String overspeedBetween(long from, long to) {
        int overspeed = 0;
        for (ReportEndpoints.DayRecord day : TruckServer.start().store.reportDays) {
            if (day.orgCode.equals("f01") && day.day >= from && day.day <= to) {
                overspeed += day.overspeed;
            }
        }
        return String.valueOf(overspeed);
    }

    private static void waitForText(TextView view, String expected) {
        try {
            TestSupport.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return expected.equals(String.valueOf(view.getText()));
            });
        } catch (AssertionError e) {
            assertEquals(expected, String.valueOf(view.getText()));
        }
    }

    @Test
    public void switchingToWeeklyShowsThisWeeksOverspeed() {
        TestSupport.signIn("fleet01");
        NewReportCenterActivity center = Robolectric.buildActivity(NewReportCenterActivity.class).setup().get();
        center.findViewById(R.id.security_info).findViewById(R.id.main_layout).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        SecurityReportsActivity security = Robolectric.buildActivity(SecurityReportsActivity.class, intent).setup().get();
        TextView overspeed = security.findViewById(R.id.total_left_value);
        long today = ReportEndpoints.dayStart(System.currentTimeMillis() / 1000);
        waitForText(overspeed, overspeedBetween(today, today));
        // back to yesterday first, so the week's figures differ from the day's shown even on a Monday
        ArrayList<View> back = new ArrayList<>();
        security.findViewById(R.id.report_header_bar).findViewsWithText(back, "\u2039", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        long yesterday = ReportEndpoints.dayStart(today - 43200);
        waitForText(overspeed, overspeedBetween(yesterday, yesterday));

        security.findViewById(R.id.weekend_btn).performClick();
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        waitForText(overspeed, overspeedBetween(ReportEndpoints.dayStart(monday.getTimeInMillis() / 1000), today));
    }
}
