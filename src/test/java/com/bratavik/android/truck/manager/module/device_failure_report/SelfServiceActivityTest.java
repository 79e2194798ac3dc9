package com.bratavik.android.truck.manager.module.device_failure_report;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.device_failure_report.cache.DeviceFailureCache;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.view.GuideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * The device-failure self service as the home page's service_center entry opens it: the account's
 * repair cases by status, last week's figures, the cases in progress, and the way to report one.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfServiceActivityTest {

    @Before
    public void setUp() {
        Store store = TruckServer.start().store;
        store.addAccount("fleet04", "Truck@123", "13800000014", "Fourth fleet", "f04", 0, false);
        store.repairCases.removeIf(repair -> repair.orgCode.equals("f04"));
        long now = System.currentTimeMillis();
        store.addRepairCase("f04", "川A10001", "G7101", "No GPS signal", now);
        store.addRepairCase("f04", "川A10002", "G7102", "Camera offline", now - 7L * 24 * 3600 * 1000);
        store.addRepairCase("f04", "川A10003", "G7103", "Power cut", now).status = 3;
        TestSupport.signIn("fleet04");
        // The add-report guide was seen before.
        DeviceFailureCache.setTipShown(true);
    }

    private static SelfServiceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfServiceActivity.class);
        return Robolectric.buildActivity(SelfServiceActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCasesByStatusAndThoseInProgress() {
        SelfServiceActivity activity = open();
        TextView progressCount = activity.findViewById(R.id.tv_progress_count);
        waitUntil(() -> progressCount.getText().length() > 0);
        assertEquals(activity.getString(R.string.label_progress_count, 2), progressCount.getText().toString());
        // Last week's figures: the case reported seven days ago, none solved.
        TextView newReportCount = activity.findViewById(R.id.tv_new_report_count);
        waitUntil(() -> "1".contentEquals(newReportCount.getText()));
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_solve_report_count)).getText().toString());
        // the newest case in progress, reported today, shows its time of day (the server sends it in seconds)
        long reported = TruckServer.start().store.repairCases.stream().filter(repair -> repair.orgCode.equals("f04"))
                .mapToLong(repair -> repair.time).max().getAsLong();
        assertEquals(DateTimeUtils.formatUnixTime(reported / 1000, "HH:mm:ss"),
                ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());

        // the count row expands the list from the newest case to both
        ViewGroup cases = activity.findViewById(R.id.ll_progress_container);
        assertEquals(1, cases.getChildCount());
        activity.findViewById(R.id.rl_progress_count).performClick();
        assertEquals(2, cases.getChildCount());

        // a case in progress shows its steps in a dialog
        String carNum = ((TextView) cases.getChildAt(0).findViewById(R.id.tv_new_progress_car_num)).getText().toString();
        cases.getChildAt(0).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SelfServiceActivity") != null
                && activity.getSupportFragmentManager().findFragmentByTag("SelfServiceActivity").getView() != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("SelfServiceActivity").getView();
        assertEquals(carNum, ((TextView) dialog.findViewById(R.id.tv_title_carnum)).getText().toString());

        activity.findViewById(R.id.iv_add_report).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallForRepairsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theAddReportGuideShowsOnTheFirstVisitUntilTapped() {
        DeviceFailureCache.setTipShown(false);
        SelfServiceActivity activity = open();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof GuideView);
        waitUntil(() -> ((GuideView) guide).getChildCount() == 1);

        guide.performClick();
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof GuideView);
        assertTrue(DeviceFailureCache.isTipShown());
    }

    @Test
    public void aFleetWithoutCasesShowsZeroesAndNoProgress() {
        TruckServer.start().store.repairCases.removeIf(repair -> repair.orgCode.equals("f04"));
        SelfServiceActivity activity = open();
        TextView newReportCount = activity.findViewById(R.id.tv_new_report_count);
        View progressCount = activity.findViewById(R.id.rl_progress_count);
        waitUntil(() -> "0".contentEquals(newReportCount.getText()) && progressCount.getVisibility() == View.GONE);
    }
}
