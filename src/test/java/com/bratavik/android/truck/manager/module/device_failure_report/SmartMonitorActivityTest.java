package com.bratavik.android.truck.manager.module.device_failure_report;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.Store;
import stubserver.TruckServer;

/** The smart monitor's latest message, as a smart-monitor message opens it: the devices' exceptions of the last week. */
@RunWith(RobolectricTestRunner.class)
public class SmartMonitorActivityTest {

    /** The message's row of the truck once listed, laid out so that it can be read. */
    private static View row(SmartMonitorActivity activity, String carNum) {
        RecyclerView list = activity.findViewById(R.id.rv_exception_msg);
        if (list == null) {
            return null;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView plate = list.getChildAt(i).findViewById(R.id.tv_car_num);
            if (carNum.contentEquals(plate.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anExceptionMarkedNotToRepairKeepsTheReasonPicked() {
        TestSupport.signIn("fleet01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartMonitorActivity.class);
        SmartMonitorActivity activity = Robolectric.buildActivity(SmartMonitorActivity.class, intent).setup().get();
        waitUntil(() -> row(activity, "川A12345") != null && row(activity, "川B23456") != null);
        assertEquals("No position for 3 hours",
                ((TextView) row(activity, "川A12345").findViewById(R.id.tv_problem_des)).getText().toString());
        // the latest week: no offer of newer messages
        assertFalse(activity.findViewById(R.id.btn_show_new_msgs).isShown());

        row(activity, "川A12345").findViewById(R.id.btn_no_need_repairs).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SmartMonitorActivity") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("SmartMonitorActivity");
        ((ViewGroup) dialog.getView().findViewById(R.id.rv_content)).getChildAt(0).performClick();
        dialog.getView().findViewById(R.id.btn_confirm).performClick();

        Store.DeviceException exception = TruckServer.start().store.deviceExceptions.stream()
                .filter(e -> TruckServer.start().store.trucks.get(e.truckId).carnum.equals("川A12345")).findFirst().get();
        waitUntil(() -> exception.status == 2);
        assertEquals("The truck is in for repair", exception.reason);
        waitUntil(() -> row(activity, "川A12345").findViewById(R.id.tv_mark_dont_handle).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theFirstPageLandingWhileTheUserIsAwayShowsOnReturn() {
        TestSupport.signIn("fleet01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartMonitorActivity.class);
        ActivityController<SmartMonitorActivity> controller = Robolectric.buildActivity(SmartMonitorActivity.class, intent)
                .create().start().resume();
        SmartMonitorActivity activity = controller.get();
        // the user leaves the screen at once, while the page is still on its way (the looper has not run yet)
        controller.pause();
        long left = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() > left + 2000);
        controller.resume();
        waitUntil(() -> row(activity, "川A12345") != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The service days of the truck's row, once they are filled in; else null. */
    private static TextView serviceDays(SmartMonitorActivity activity, String carNum) {
        View row = row(activity, carNum);
        TextView days = row == null ? null : row.findViewById(R.id.tv_service_time);
        return days == null || days.getText().length() == 0 ? null : days;
    }

    @Test
    public void rowsReloadedWithTheServiceDaysShowThem() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        // the trucks' devices not known to the server at first: their rows show no service days
        Map<String, Store.Device> devices = new HashMap<>();
        for (Store.Truck truck : store.trucks.values()) {
            if (("川A12345".equals(truck.carnum) || "川B23456".equals(truck.carnum)) && store.devices.containsKey(truck.gpsno)) {
                devices.put(truck.gpsno, store.devices.remove(truck.gpsno));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartMonitorActivity.class);
        SmartMonitorActivity activity;
        try {
            activity = Robolectric.buildActivity(SmartMonitorActivity.class, intent).setup().get();
            waitUntil(() -> row(activity, "川A12345") != null && row(activity, "川B23456") != null);
            assertEquals(View.INVISIBLE, row(activity, "川A12345").findViewById(R.id.tv_service_time).getVisibility());
        } finally {
            store.devices.putAll(devices);
        }

        // a finger pulls the list: the rows are bound again, now with the devices' service days
        TestSupport.pullUntil(activity, R.id.refresh, R.id.refresh,
                () -> serviceDays(activity, "川A12345") != null && serviceDays(activity, "川B23456") != null);
        assertEquals(View.VISIBLE, serviceDays(activity, "川A12345").getVisibility());
        assertEquals(View.VISIBLE, serviceDays(activity, "川B23456").getVisibility());
    }

    @Test
    public void theNoNeedRepairsSheetShowsItsThreeReasonsWithinIt() {
        TestSupport.signIn("fleet01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartMonitorActivity.class);
        SmartMonitorActivity activity = Robolectric.buildActivity(SmartMonitorActivity.class, intent).setup().get();
        waitUntil(() -> row(activity, "川A12345") != null);
        row(activity, "川A12345").findViewById(R.id.btn_no_need_repairs).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SmartMonitorActivity") != null);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("SmartMonitorActivity").getView();
        ViewGroup reasons = sheet.findViewById(R.id.rv_content);
        waitUntil(() -> reasons.getChildCount() == 3 && sheet.getWidth() > 0);

        Rect sheetRect = new Rect();
        sheet.getGlobalVisibleRect(sheetRect);
        String[] texts = {"The truck is in for repair", "The truck is out of service", "Other (type the reason)"};
        for (int i = 0; i < 3; i++) {
            TextView reason = reasons.getChildAt(i).findViewById(R.id.tv_reason);
            assertEquals(texts[i], reason.getText().toString());
            Rect rect = new Rect();
            assertTrue(texts[i] + " is drawn", reason.getGlobalVisibleRect(rect));
            assertTrue(texts[i] + " " + rect + " within the sheet " + sheetRect, sheetRect.contains(rect));
        }
    }
}
