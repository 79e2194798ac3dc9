package com.bratavik.android.truck.manager.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.report.entity.ContentEntity;
import com.bratavik.android.truck.manager.module.report.view.IndustryPromptDialog;
import com.bratavik.android.truck.manager.module.report.view.ReportsHeaderBar;
import com.bratavik.android.truck.manager.view.rolling_banner.RollBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import stubserver.ReportEndpoints;
import stubserver.TruckServer;

/** The report center, started with the intent of AppNavigator.openReportCenter (the home page's report app). */
@RunWith(RobolectricTestRunner.class)
public class NewReportCenterActivityTest {

    private NewReportCenterActivity activity;

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
    }

    @After
    public void tearDown() {
        TruckServer.start().store.reportError = 0;
    }

    private String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    /** Waits, letting the number animations run, until the view shows the text. */
    private void waitForText(View root, int id, String expected) {
        try {
            TestSupport.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return expected.equals(text(root, id));
            });
        } catch (AssertionError e) {
            assertEquals(expected, text(root, id));
        }
    }

    @Test
    public void summaryTabShowsTodaysFleetBriefing() {
        activity = Robolectric.buildActivity(NewReportCenterActivity.class).setup().get();
        // three trucks drove 200 + 250 + 300 km today
        waitForText(activity.getWindow().getDecorView(), R.id.truck_num_view, "3");
        View mileage = activity.findViewById(R.id.mileage_info);
        waitForText(mileage, R.id.first_value, "750");
    }

    @Test
    public void dateSteppedBackTwiceQuicklyClosesTheProgressWithTheLastDaysBriefings() {
        activity = Robolectric.buildActivity(NewReportCenterActivity.class).setup().get();
        waitForText(activity.findViewById(R.id.mileage_info), R.id.first_value, "750");
        // the date bar's back arrow, tapped again before the first step's briefing has answered
        ReportsHeaderBar bar = activity.findViewById(R.id.report_header_bar);
        ArrayList<View> back = new ArrayList<>();
        bar.findViewsWithText(back, "\u2039", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        back.get(0).performClick();
        long day = bar.getDateStartTime() / 1000;
        // the replies are handled one at a time until the progress closes
        Dialog progress = ShadowDialog.getLatestDialog();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 60_000;
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.yield();
            } else {
                looper.runOneTask();
            }
        }
        assertFalse(progress.isShowing());
        // then all of that day's briefings are shown: the fleet's mileage per truck is its average
        double mileage = 0;
        int trucks = 0;
        for (ReportEndpoints.DayRecord record : TruckServer.start().store.reportDays) {
            if (record.orgCode.equals("f01") && record.day == day) {
                mileage += record.mileage;
                trucks++;
            }
        }
        ViewGroup reference = activity.findViewById(R.id.reference_view);
        assertTrue(text(reference.getChildAt(0)).startsWith(activity.getString(R.string.label_average_mileage) + "  "
                + String.format(Locale.US, "%.1f", mileage / trucks) + " / "));
        for (int briefing : new int[]{R.id.mileage_info, R.id.oil_info, R.id.security_info}) {
            assertNotEquals(activity.getString(R.string.label_short_default_value),
                    text(activity.findViewById(briefing), R.id.level_view));
        }
    }

    @Test
    public void formTabShowsTheYearsMileage() {
        activity = Robolectric.buildActivity(NewReportCenterActivity.class).setup().get();
        activity.findViewById(R.id.tab_report_form_layout).performClick();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        double mileage = 0;
        for (ReportEndpoints.DayRecord day : TruckServer.start().store.reportDays) {
            calendar.setTimeInMillis(day.day * 1000);
            if (day.orgCode.equals("f01") && calendar.get(Calendar.YEAR) == year) {
                mileage += day.mileage;
            }
        }
        String expected = String.format(Locale.US, "%,.1f", mileage);
        waitForText(activity.getWindow().getDecorView(), R.id.channel_num, expected);
    }

    @Test
    public void formTabsTipsStartOnTheSecondAndAdvanceOneAtATime() {
        activity = Robolectric.buildActivity(NewReportCenterActivity.class).setup().get();
        activity.findViewById(R.id.tab_report_form_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RollBannerView<ContentEntity> banner = activity.findViewById(R.id.knowledge_content);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // three tips with a 5 s switch time, as the form tab sets an announcement's tips
        banner.setAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setDatas(Arrays.asList(tip("a"), tip("b"), tip("c")));
        // the second tip of the middle of the three copies the pager loops through
        assertEquals(4, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(5, pager.getCurrentItem());
    }

    private static ContentEntity tip(String text) {
        ContentEntity tip = new ContentEntity();
        tip.setTitle(text);
        tip.setContent(text);
        return tip;
    }

    @Test
    public void serverMessageOfAFailedBriefingIsShown() {
        TruckServer.start().store.reportError = 6227003;
        activity = Robolectric.buildActivity(NewReportCenterActivity.class).setup().get();
        TestSupport.waitUntil(() -> "report service unavailable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.label_default_value), text(activity.getWindow().getDecorView(), R.id.truck_num_view));
    }

    @Test
    public void virtualAccountGetsTheIndustryGuideDialog() {
        TestSupport.signIn("virtual01");
        activity = Robolectric.buildActivity(NewReportCenterActivity.class).setup().get();
        ViewGroup reference = activity.findViewById(R.id.reference_view);
        // the guide is the last row of the industry reference
        View guide = reference.getChildAt(reference.getChildCount() - 1);
        TestSupport.waitUntil(() -> guide.getVisibility() == View.VISIBLE);
        guide.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IndustryPromptDialog dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndustryPromptDialog) {
                dialog = (IndustryPromptDialog) fragment;
            }
        }
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.btn_think).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
