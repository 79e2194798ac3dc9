package com.bratavik.android.truck.manager.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.report.service.ResolveTruckServerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.TruckServer;

/**
 * The truck, driver and fleet fuel reports, opened from the menu of the report center's form tab
 * (through ReportNavigator and OilConsumptionContainerActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportFormMenuTest {

    private NewReportCenterActivity center;

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        // the system binds the truck report's service as it would on a device
        ResolveTruckServerService service = Robolectric.buildService(ResolveTruckServerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ResolveTruckServerService.class), service.onBind(null));
        center = Robolectric.buildActivity(NewReportCenterActivity.class).setup().get();
        center.findViewById(R.id.tab_report_form_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the channel, clicks the menu item with the label and starts the screen it asked for. */
    private Activity openItem(int channelId, int labelRes) {
        center.findViewById(channelId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = center.findViewById(R.id.recycler_view);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        String label = center.getString(labelRes);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (label.equals(String.valueOf(((TextView) item.findViewById(R.id.label_view)).getText()))) {
                item.findViewById(R.id.item_layout).performClick();
            }
        }
        Intent intent = shadowOf(center).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen;
        try {
            screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows of a report list once loaded, laid out so that they can be read. */
    private static ListView loadedList(Activity report, int listId, int rows) {
        ListView list = report.findViewById(listId);
        TestSupport.waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() >= rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static String rowText(ListView list, int row, int id) {
        View view = list.getChildAt(list.getHeaderViewsCount() + row);
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    @Test
    public void truckMileageRankListsTheTrucksMostFirst() {
        Activity report = openItem(R.id.mileage_channel, R.string.label_truck_mileage_rank);
        assertEquals(ReportActivity.class, report.getClass());
        ListView list = loadedList(report, R.id.trucks_statics_list_view, 3);
        assertEquals("京A10003", rowText(list, 0, R.id.trucks_name_item));
        assertEquals("京A10001", rowText(list, 2, R.id.trucks_name_item));
    }

    @Test
    public void clickedTruckOpensItsDailyMileage() {
        Activity report = openItem(R.id.mileage_channel, R.string.label_truck_mileage_rank);
        ListView list = loadedList(report, R.id.trucks_statics_list_view, 3);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        Intent intent = shadowOf(report).getNextStartedActivity();
        assertEquals(SingleTruckReportsDetailListActivity.class.getName(), intent.getComponent().getClassName());
        SingleTruckReportsDetailListActivity detail = Robolectric.buildActivity(SingleTruckReportsDetailListActivity.class, intent)
                .setup().get();
        // one row per day of last month; the last one was driven as many days ago as today's date
        Calendar today = Calendar.getInstance();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        int rows = lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        ListView days = loadedList(detail, R.id.list_view, rows);
        int back = today.get(Calendar.DAY_OF_MONTH);
        String mileage = String.valueOf(300 + (back % 7) * 10);
        assertTrue(rowText(days, rows - 1, R.id.right_text).contains(mileage));
    }

    @Test
    public void truckWithExpiredServiceShowsItsServiceState() {
        TruckServer.start().store.reportExpiredTrucks.add("t103");
        try {
            Activity report = openItem(R.id.mileage_channel, R.string.label_truck_mileage_rank);
            ListView list = loadedList(report, R.id.trucks_statics_list_view, 3);
            TestSupport.waitUntil(() -> {
                list.getAdapter().getView(list.getHeaderViewsCount(), list.getChildAt(list.getHeaderViewsCount()), list);
                return list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.service_status).getVisibility() == View.VISIBLE;
            });
        } finally {
            TruckServer.start().store.reportExpiredTrucks.clear();
        }
    }

    @Test
    public void truckRankServerErrorIsShownAndLeavesTheListEmpty() {
        TruckServer.start().store.reportError = 500;
        try {
            Activity report = openItem(R.id.mileage_channel, R.string.label_truck_mileage_rank);
            TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            ListView list = report.findViewById(R.id.trucks_statics_list_view);
            assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
        } finally {
            TruckServer.start().store.reportError = 0;
        }
    }

    @Test
    public void driverMileageRankListsTheSignedInDrivers() {
        Activity report = openItem(R.id.team_channel, R.string.label_driver_mileage_rank);
        ListView list = loadedList(report, R.id.driver_rank_list_view, 3);
        // last month; the third truck's driver signed in only every other day
        assertEquals("李强", rowText(list, 0, R.id.driver_rank_name_item));
    }

    @Test
    public void fleetOilRankListsTheTrucksWithFuelSensors() {
        Activity report = openItem(R.id.oil_channel, R.string.label_oil_rank);
        assertEquals(OilConsumptionContainerActivity.class, report.getClass());
        // the least fuel per 100 km first; the third truck has no fuel sensor
        ListView list = loadedList(report, R.id.ecu_oil_list_view, 2);
        assertEquals("京A10001", rowText(list, 0, R.id.item_car_num));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        TextView noEcu = report.findViewById(R.id.truck_with_no_ecu);
        TestSupport.waitUntil(() -> String.valueOf(noEcu.getText()).contains("1"));
    }
}
