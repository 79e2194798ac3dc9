package com.bratavik.android.truck.manager.module.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.report.view.ReportsHeaderBar;
import com.bratavik.android.truck.manager.view.ReportsLineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.ToIntFunction;

import stubserver.ReportEndpoints;
import stubserver.TruckServer;

/** The mileage, oil and security reports, opened from the report center's briefings. */
@RunWith(RobolectricTestRunner.class)
public class BriefingReportsTest {

    private NewReportCenterActivity center;

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        center = Robolectric.buildActivity(NewReportCenterActivity.class).setup().get();
    }

    /** Clicks the briefing and starts the report screen with the intent the click sent. */
    private <T extends Activity> T open(int briefingId, Class<T> screen) {
        center.findViewById(briefingId).findViewById(R.id.main_layout).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void waitForText(Activity activity, int id, String expected) {
        TextView view = activity.findViewById(id);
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
    public void mileageReportShowsTodaysTotalAndTheTopTruck() {
        MileageReportsActivity mileage = open(R.id.mileage_info, MileageReportsActivity.class);
        waitForText(mileage, R.id.total_left_value, "750");
        waitForText(mileage, R.id.total_right_value, "3");
        waitForText(mileage, R.id.first_car_num, "川C34567");
    }

    @Test
    public void weeklyMileageChartStartsOnMondayWhereTheLocaleStartsTheWeekOnMonday() {
        // a device whose locale starts the week on Monday
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.UK);
        try {
            MileageReportsActivity mileage = open(R.id.mileage_info, MileageReportsActivity.class);
            waitForText(mileage, R.id.total_left_value, "750");
            mileage.findViewById(R.id.weekend_btn).performClick();
            ReportsLineChart chart = mileage.findViewById(R.id.report_line_chart);
            TestSupport.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                List<String> days = chart.getData().getXVals();
                return !days.isEmpty() && days.get(0).startsWith("周");
            });
            // the week's first point is Monday's
            assertEquals("周一", chart.getData().getXVals().get(0));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void oilReportShowsTodaysFuel() {
        OilReportsActivity oil = open(R.id.oil_info, OilReportsActivity.class);
        waitForText(oil, R.id.total_left_value, "242");
    }

    /** Steps the report center back a day, as its date bar's arrow does; answers that day's start (seconds). */
    private long backToYesterday() {
        ReportsHeaderBar bar = center.findViewById(R.id.report_header_bar);
        ArrayList<View> back = new ArrayList<>();
        bar.findViewsWithText(back, "\u2039", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        return bar.getDateStartTime() / 1000;
    }

    /** The fleet's sum of one report figure over the stand-in's records from day {@code from} to day {@code to}. */
    private static String sum(long from, long to, ToIntFunction<ReportEndpoints.DayRecord> figure) {
        int sum = 0;
        for (ReportEndpoints.DayRecord day : TruckServer.start().store.reportDays) {
            if (day.orgCode.equals("f01") && day.day >= from && day.day <= to) {
                sum += figure.applyAsInt(day);
            }
        }
        return String.valueOf(sum);
    }

    @Test
    public void securityReportShowsTheOverspeedAndFatigueOfThePastDayTheSummaryShows() {
        // the summary goes back to yesterday, and the security report opens on the day it shows
        long yesterday = backToYesterday();
        SecurityReportsActivity security = open(R.id.security_info, SecurityReportsActivity.class);
        waitForText(security, R.id.total_left_value, sum(yesterday, yesterday, day -> day.overspeed));
        waitForText(security, R.id.total_right_value, sum(yesterday, yesterday, day -> day.fatigue));
    }

    @Test
    public void securityReportSwitchedToWeeklyShowsThisWeeksOverspeed() {
        // opened on yesterday, so that this week's figure differs from the one shown, on a Monday too
        long yesterday = backToYesterday();
        SecurityReportsActivity security = open(R.id.security_info, SecurityReportsActivity.class);
        waitForText(security, R.id.total_left_value, sum(yesterday, yesterday, day -> day.overspeed));
        security.findViewById(R.id.weekend_btn).performClick();
        long monday = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long today = ReportEndpoints.dayStart(System.currentTimeMillis() / 1000);
        waitForText(security, R.id.total_left_value, sum(monday, today, day -> day.overspeed));
    }
}
