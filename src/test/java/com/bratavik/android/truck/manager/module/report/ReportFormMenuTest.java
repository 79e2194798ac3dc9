package com.bratavik.android.truck.manager.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.view.DatePicker;
import com.bratavik.android.truck.manager.module.report.fragment.DriverRankFragment;
import com.bratavik.android.truck.manager.module.report.fragment.EcuReportListFragment;
import com.bratavik.android.truck.manager.module.report.fragment.SearchAbleOptionListFragment;
import com.bratavik.android.truck.manager.module.report.fragment.TrucksStatisticsFragment;
import com.bratavik.android.truck.manager.module.report.service.ResolveTruckServerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import stubserver.ReportEndpoints;
import stubserver.Store;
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

    /** Opens the report page's condition panel and clicks the option with the name once listed. */
    private static void pickCondition(Activity report, String name) {
        report.findViewById(R.id.layout_condition).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitUntil(() -> optionView(report, name) != null);
        optionView(report, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View optionView(Activity report, String name) {
        for (Fragment fragment : ((FragmentActivity) report).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchAbleOptionListFragment && fragment.getView() != null) {
                StickyListHeadersListView list = fragment.getView().findViewById(R.id.list_view);
                ListAdapter options = list.getAdapter();
                for (int i = 0; options != null && i < options.getCount(); i++) {
                    if (name.equals(options.getItem(i))) {
                        return options.getView(i, null, list.getWrappedList());
                    }
                }
            }
        }
        return null;
    }

    /** Starts the screen the activity asked for last, checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows of a report list once loaded, laid out so that they can be read. */
    private static ListView loadedList(Activity report, int listId, int rows) {
        return loadedList(report.getWindow().getDecorView(), listId, rows);
    }

    private static ListView loadedList(View root, int listId, int rows) {
        ListView list = root.findViewById(listId);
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
        assertEquals("川C34567", rowText(list, 0, R.id.trucks_name_item));
        assertEquals("川A12345", rowText(list, 2, R.id.trucks_name_item));
    }

    @Test
    public void datePanelsDayRanksYesterdaysMileage() {
        Activity report = openItem(R.id.mileage_channel, R.string.label_truck_mileage_rank);
        ListView list = loadedList(report, R.id.trucks_statics_list_view, 3);
        report.findViewById(R.id.btn_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        report.findViewById(R.id.text_day).performClick();
        // the day range is yesterday's, when the third truck drove 310 km
        TestSupport.waitUntil(() -> {
            list.layout(0, 0, 1080, 5000);
            return rowText(list, 0, R.id.trucks_value_item).contains("310");
        });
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
            // each bind of a row without a state queues it again, which puts its batch off by 300 ms: let them pass
            TestSupport.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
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

        // then October, before the records, as the date panel sets it: no one ranked, and no
        // unsigned mileage left over from November
        DriverRankFragment rank = (DriverRankFragment) ((FragmentActivity) report).getSupportFragmentManager()
                .findFragmentByTag(DriverRankFragment.class.getName());
        Calendar october = Calendar.getInstance();
        october.add(Calendar.MONTH, -2);
        october.set(Calendar.DAY_OF_MONTH, 1);
        long start = ReportEndpoints.dayStart(october.getTimeInMillis() / 1000) * 1000;
        october.add(Calendar.MONTH, 1);
        rank.onTimeRangeChanged(4, start, ReportEndpoints.dayStart(october.getTimeInMillis() / 1000) * 1000 - 1000, true);
        View unsigned = report.findViewById(R.id.external_head_layout);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == list.getHeaderViewsCount()
                && unsigned.getVisibility() == View.GONE);
    }

    @Test
    public void fleetOilRankListsTheTrucksWithFuelSensors() {
        Activity report = openItem(R.id.oil_channel, R.string.label_oil_rank);
        assertEquals(OilConsumptionContainerActivity.class, report.getClass());
        // the least fuel per 100 km first; the third truck has no fuel sensor
        ListView list = loadedList(report, R.id.ecu_oil_list_view, 2);
        assertEquals("川A12345", rowText(list, 0, R.id.item_car_num));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        TextView noEcu = report.findViewById(R.id.truck_with_no_ecu);
        TestSupport.waitUntil(() -> String.valueOf(noEcu.getText()).contains("1"));
    }

    @Test
    public void truckSignInsListThePickedTrucksTrips() {
        Activity report = openItem(R.id.team_channel, R.string.car_punch_the_clock);
        pickCondition(report, "川B23456");
        // one signed-in trip a day, each with the driver
        ListView trips = loadedList(report, R.id.list_view, 1);
        assertEquals("李强", rowText(trips, 0, R.id.text_view_name));
    }

    @Test
    public void driverSummaryOpensTheDailyListAndThenTheDaysTrips() {
        Activity report = openItem(R.id.team_channel, R.string.single_driver_statistics);
        pickCondition(report, "李强");
        TextView mileage = report.findViewById(R.id.driver_mileage).findViewById(R.id.value_item);
        TestSupport.waitUntil(() -> !String.valueOf(mileage.getText()).matches("0?"));
        report.findViewById(R.id.driver_mileage).performClick();
        SingleDriverReportsDetailListActivity days = next(report, SingleDriverReportsDetailListActivity.class);
        ListView list = loadedList(days, R.id.list_view, 28);
        // the last day of last month
        int row = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        DriverSingleDaySignDetailActivity day = next(days, DriverSingleDaySignDetailActivity.class);
        // one trip a day, driven by the second truck
        ListView trips = loadedList(day, R.id.list_view, 1);
        assertEquals("川B23456", rowText(trips, 0, R.id.text_view_name));
    }

    @Test
    public void driverSummaryOfOneDayOpensTheDaysTripsDirectly() {
        Activity report = openItem(R.id.team_channel, R.string.single_driver_statistics);
        pickCondition(report, "李强");
        report.findViewById(R.id.btn_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        report.findViewById(R.id.text_day).performClick();
        // yesterday the second truck's driver drove 260 km
        TextView mileage = report.findViewById(R.id.driver_mileage).findViewById(R.id.value_item);
        TestSupport.waitUntil(() -> String.valueOf(mileage.getText()).contains("260"));
        report.findViewById(R.id.driver_mileage).performClick();
        DriverSingleDaySignDetailActivity day = next(report, DriverSingleDaySignDetailActivity.class);
        ListView trips = loadedList(day, R.id.list_view, 1);
        assertEquals("川B23456", rowText(trips, 0, R.id.text_view_name));
    }

    @Test
    public void refusedDriverSummaryShowsUnknownValuesWithoutAToast() {
        Activity report = openItem(R.id.team_channel, R.string.single_driver_statistics);
        // the page shows no toast for error code 196
        TruckServer.start().store.reportError = 196;
        try {
            pickCondition(report, "李强");
            View content = report.findViewById(R.id.driver_content_layout);
            TestSupport.waitUntil(() -> content.getVisibility() == View.VISIBLE);
            TextView mileage = report.findViewById(R.id.driver_mileage).findViewById(R.id.value_item);
            assertEquals(report.getString(R.string.unknow_value), String.valueOf(mileage.getText()));
            assertNull(ShadowToast.getLatestToast());
        } finally {
            TruckServer.start().store.reportError = 0;
        }
    }

    @Test
    public void truckWorkShowsTheFirstDayOfThePickedTruckAndRange() {
        Activity report = openItem(R.id.mileage_channel, R.string.title_truck_work);
        pickCondition(report, "川A12345");
        // the week from seven days ago; the first truck drove 200 km that day
        TextView miles = report.findViewById(R.id.text_view_miles);
        TestSupport.waitUntil(() -> "200.0".equals(String.valueOf(miles.getText())));
        // a custom range from ten days ago to the end of that week, set on the date panel's wheels;
        // the truck drove 230 km that day
        report.findViewById(R.id.btn_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        report.findViewById(R.id.layout_start_time).performClick();
        DatePicker wheels = report.findViewById(R.id.date_picker);
        wheels.setTime(ReportEndpoints.dayStart(System.currentTimeMillis() / 1000 - 10 * 86400L), DatePicker.STYLE_DAY);
        report.findViewById(R.id.btn_time_confirm).performClick();
        report.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil(() -> "230.0".equals(String.valueOf(miles.getText())));
    }

    @Test
    public void driverSignInsListThePickedDriversTrips() {
        Activity report = openItem(R.id.team_channel, R.string.driver_punch_the_clock);
        pickCondition(report, "李强");
        ListView trips = loadedList(report, R.id.list_view, 1);
        assertEquals("川B23456", rowText(trips, 0, R.id.text_view_name));
    }

    @Test
    public void driverSignInsOpenShowingTheirMonth() {
        Activity report = openItem(R.id.team_channel, R.string.driver_punch_the_clock);
        // this month, or last month on the 1st
        Calendar month = Calendar.getInstance();
        month.add(Calendar.DATE, month.get(Calendar.DATE) == 1 ? -1 : 0);
        assertEquals(String.format("%d年%02d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1),
                String.valueOf(((TextView) report.findViewById(R.id.btn_date)).getText()));
    }

    @Test
    public void missedSignInsListTheTripsOfThePickedTruck() {
        Activity report = openItem(R.id.team_channel, R.string.no_punch_the_clock);
        // the picker lists the trucks driven with nobody signed in
        pickCondition(report, "川C34567");
        ListView trips = loadedList(report, R.id.list_view, 1);
        assertEquals("川C34567", rowText(trips, 0, R.id.text_view_name));

        // a driver of the fleet picked for the newest of them is signed in to it
        Store store = TruckServer.start().store;
        Map<String, Object> driver = new HashMap<>();
        driver.put("id", "d9");
        driver.put("drivername", "赵六");
        store.drivers.computeIfAbsent("fleet01", name -> new CopyOnWriteArrayList<>()).add(driver);
        trips.getChildAt(trips.getHeaderViewsCount()).findViewById(R.id.text_view_select_driver).performClick();
        Intent select = shadowOf(report).getNextStartedActivity();
        shadowOf(report).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("driverId", "d9"));
        try {
            TestSupport.waitUntil(() -> store.reportDays.stream().anyMatch(day -> "赵六".equals(day.driverName)));
        } finally {
            store.reportDays.stream().filter(day -> "赵六".equals(day.driverName)).forEach(day -> day.driverName = null);
            store.drivers.get("fleet01").remove(driver);
        }
    }

    @Test
    public void truckStatisticsOfTotalOilRankTheTrucksByTheFuelBurnt() {
        Activity report = openItem(R.id.mileage_channel, R.string.label_truck_mileage_rank);
        loadedList(report, R.id.trucks_statics_list_view, 3);
        TrucksStatisticsFragment statistics = null;
        for (Fragment fragment : ((FragmentActivity) report).getSupportFragmentManager().getFragments()) {
            statistics = fragment instanceof TrucksStatisticsFragment ? (TrucksStatisticsFragment) fragment : statistics;
        }
        // as the report-type picker of the condition bar calls it
        statistics.onConditionChanged(report.getString(R.string.total_oil_consumption), 3);
        // the header sums the fleet's fuel (per day, month or year of the range)
        TestSupport.waitUntil(() -> {
            ListView head = loadedList(report, R.id.trucks_statics_list_view, 3);
            return (String.valueOf(((TextView) head.findViewById(R.id.trucks_head_title)).getText())
                    + ((TextView) head.findViewById(R.id.trucks_head_sub_title)).getText()).contains("Fleet fuel used");
        });
        ListView list = loadedList(report, R.id.trucks_statics_list_view, 3);
        double first = Double.parseDouble(rowText(list, 0, R.id.trucks_value_item).replaceAll("[^0-9.]", ""));
        double last = Double.parseDouble(rowText(list, 2, R.id.trucks_value_item).replaceAll("[^0-9.]", ""));
        assertTrue(first > last);
        // each truck's device reads the CAN bus: no row asks for the hardware to be installed
        assertEquals(View.GONE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.status).getVisibility());
    }

    @Test
    public void driverRankUnsignedRowOpensTheTrucksToSignIn() {
        Activity report = openItem(R.id.team_channel, R.string.label_driver_mileage_rank);
        ListView list = loadedList(report, R.id.driver_rank_list_view, 3);
        // the list's header sums what was driven with nobody signed in, once that total is in
        View[] head = new View[1];
        TestSupport.waitUntil(() -> {
            for (int i = 0; i < list.getHeaderViewsCount(); i++) {
                View header = list.getAdapter().getView(i, null, list);
                TextView unsigned = header.findViewById(R.id.driver_rank_head_value);
                head[0] = unsigned != null && unsigned.getText().length() > 0 ? header : head[0];
            }
            return head[0] != null;
        });
        head[0].findViewById(R.id.driver_rank_head_add_sign).performClick();
        Activity toSign = next(report, ReportActivity.class);
        // only the third truck drove with nobody signed in
        ListView trucks = loadedList(toSign, R.id.list_view, 1);
        assertEquals("川C34567", rowText(trucks, 0, R.id.text_view_name));
    }

    @Test
    public void fleetOilServerErrorLeavesTheRankEmpty() {
        TruckServer.start().store.reportError = 500;
        try {
            Activity fleet = openItem(R.id.oil_channel, R.string.label_oil_rank);
            // the progress closes once the summary, the rank and the count have answered
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
            ListView list = fleet.findViewById(R.id.ecu_oil_list_view);
            assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
            assertEquals(View.VISIBLE, fleet.findViewById(R.id.fleet_head_view_container).getVisibility());
        } finally {
            TruckServer.start().store.reportError = 0;
        }
    }

    @Test
    public void fleetOilNoSensorLabelListsTheTrucksWithoutSensor() {
        Activity fleet = openItem(R.id.oil_channel, R.string.label_oil_rank);
        TextView noEcu = fleet.findViewById(R.id.truck_with_no_ecu);
        TestSupport.waitUntil(() -> String.valueOf(noEcu.getText()).contains("1"));
        noEcu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView trucks = loadedList(topFragmentView(fleet), R.id.ecu_list, 1);
        assertEquals("川C34567", rowText(trucks, 0, R.id.car_number));
    }

    @Test
    public void fleetOilOutOfServiceTabShowsAnInstalledEcuAsInstalled() {
        // the first truck reads the CAN bus, and its service is out of date
        TruckServer.start().store.reportExpiredTrucks.add("t101");
        try {
            Activity fleet = openItem(R.id.oil_channel, R.string.label_oil_rank);
            TextView noEcu = fleet.findViewById(R.id.truck_with_no_ecu);
            TestSupport.waitUntil(() -> String.valueOf(noEcu.getText()).contains("1"));
            noEcu.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the second tab lists the trucks whose service is out of date (Robolectric's TabHost keeps
            // the tabs without a tab widget, so the host selects it, as a tap on the tab does)
            TabHost tabs = topFragmentView(fleet).findViewById(android.R.id.tabhost);
            tabs.setCurrentTab(1);
            shadowOf(Looper.getMainLooper()).idle();
            View page = null;
            for (Fragment child : topFragment(fleet).getChildFragmentManager().getFragments()) {
                if (child instanceof EcuReportListFragment && child.getArguments().getInt("report_type") == 1) {
                    page = child.getView();
                }
            }
            ListView trucks = loadedList(page, R.id.ecu_list, 1);
            assertEquals("川A12345", rowText(trucks, 0, R.id.car_number));
            assertFalse(rowText(trucks, 0, R.id.product_type).endsWith(fleet.getString(R.string.label_not_install_ecu, "")));
        } finally {
            TruckServer.start().store.reportExpiredTrucks.clear();
        }
    }

    @Test
    public void fleetOilRowOpensTheTrucksFuel() {
        Activity fleet = openItem(R.id.oil_channel, R.string.label_oil_rank);
        ListView list = loadedList(fleet, R.id.ecu_oil_list_view, 2);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        shadowOf(Looper.getMainLooper()).idle();
        TextView total = topFragmentView(fleet).findViewById(R.id.car_total_oil_consume);
        TestSupport.waitUntil(() -> total.getText().length() > 0 && !"0".equals(String.valueOf(total.getText())));
        // the summary tab's truck number row, not in the oil volume's words
        TextView carNumber = topFragmentView(fleet).findViewById(R.id.item_car_num).findViewById(R.id.label_value);
        TestSupport.waitUntil(() -> "川A12345".equals(String.valueOf(carNumber.getText())));
    }

    @Test
    public void searchFindsAStoredTruckAndOpensItsFuel() {
        Activity fleet = openItem(R.id.oil_channel, R.string.label_oil_rank);
        fleet.findViewById(R.id.title_right).performClick();
        SearchActivity search = next(fleet, SearchActivity.class);
        // the trucks the app keeps from the fleet's truck list
        Truck truck = new Truck();
        truck.setTruckId("t101");
        truck.setCarNum("川A12345");
        truck.setUserId(EnvUtils.getReversedToken());
        OrmDBUtils.createOrUpdateTruckList(search.getDbHelper().getTruckDao(), EnvUtils.getReversedToken(),
                Collections.singletonList(truck));
        editText(search.findViewById(R.id.search_bar)).setText("12345");
        ListView results = search.findViewById(R.id.result_list_view);
        TestSupport.waitUntil(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(OilConsumptionContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t101", intent.getStringExtra("truckId"));
    }

    @Test
    public void searchOpenedAgainListsThePickedTruckInItsHistory() {
        // a truck found and picked once is kept in the search's history
        searchFindsAStoredTruckAndOpensItsFuel();
        Activity fleet = openItem(R.id.oil_channel, R.string.label_oil_rank);
        fleet.findViewById(R.id.title_right).performClick();
        SearchActivity search = next(fleet, SearchActivity.class);
        // laid out as the screen is drawn: each history cell is sized by its adapter
        GridView history = search.findViewById(R.id.history_grid);
        View page = search.findViewById(android.R.id.content);
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        assertEquals("川A12345", String.valueOf(((TextView) history.getChildAt(0).findViewById(R.id.truck_num)).getText()));
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("t101", shadowOf(search).getNextStartedActivity().getStringExtra("truckId"));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyResult() {
        Activity fleet = openItem(R.id.oil_channel, R.string.label_oil_rank);
        fleet.findViewById(R.id.title_right).performClick();
        SearchActivity search = next(fleet, SearchActivity.class);
        editText(search.findViewById(R.id.search_bar)).setText("99999");
        View empty = search.findViewById(R.id.result_empty_view);
        TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    /** The view of the page on top of the fuel report's back stack, laid out. */
    private static View topFragmentView(Activity fleet) {
        return topFragment(fleet).getView();
    }

    /** The page on top of the fuel report's back stack. */
    private static Fragment topFragment(Activity fleet) {
        androidx.fragment.app.FragmentManager fm = ((FragmentActivity) fleet).getSupportFragmentManager();
        String top = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        return fm.findFragmentByTag(top);
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
