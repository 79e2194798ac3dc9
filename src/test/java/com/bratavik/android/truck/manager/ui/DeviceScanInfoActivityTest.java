package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.TruckServer;

/** A scanned device's info and its binding to a truck of the fleet. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanInfoActivityTest {

    private DeviceScanInfoActivity start(String scanned) {
        // as DeviceScanActivity.handleScanResult opens it with the user's org code and the code read
        Activity scanner = Robolectric.buildActivity(Activity.class).create().get();
        DeviceScanInfoActivity.start("f01", scanned, scanner);
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        return Robolectric.buildActivity(DeviceScanInfoActivity.class, intent).setup().get();
    }

    /** The dialog fragment shown under this tag, once it is up. */
    static Dialog dialog(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
    }

    /** 川C34567 without its camera device G7003, to bind it again. */
    @Before
    public void unbind() {
        TruckServer.start().store.trucks.get("t103").gpsno = null;
    }

    @After
    public void bindAgain() {
        TruckServer.start().store.trucks.get("t103").gpsno = "G7003";
    }

    @Test
    public void bindsTheScannedDeviceToATruckOfTheFleet() {
        TestSupport.signIn("fleet01");
        DeviceScanInfoActivity activity = start("G7003");
        waitUntil(() -> activity.findViewById(R.id.input_car_number) != null);
        ((TextView) activity.findViewById(R.id.input_car_number)).setText("川C34567");
        activity.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> dialog(activity, "Confirm Bind") != null);
        dialog(activity, "Confirm Bind").findViewById(R.id.btn_positive).performClick();
        waitUntil(() -> dialog(activity, "Bind Success Dialog") != null);
    }

    @Test
    public void bindsAnEmsUnitToAPlateItOffers() {
        TestSupport.signIn("fleet01");
        DeviceScanInfoActivity activity = start("EMS001");
        waitUntil(() -> activity.findViewById(R.id.gv_carnum_content) != null);
        GridView plates = activity.findViewById(R.id.gv_carnum_content);
        plates.getAdapter().getView(1, null, plates).performClick();
        activity.findViewById(R.id.btn_bind).performClick();
        waitUntil(() -> dialog(activity, "Confirm Bind") != null);
        dialog(activity, "Confirm Bind").findViewById(R.id.btn_positive).performClick();
        waitUntil(() -> dialog(activity, "Bind Success Dialog") != null);
        DeviceScanInfoActivity again = start("EMS001");
        waitUntil(() -> again.findViewById(R.id.tv_car_num) != null && again.findViewById(R.id.tv_car_num).isShown());
        assertEquals("川A67890", ((TextView) again.findViewById(R.id.tv_car_num)).getText().toString());
    }

    @Test
    public void keepsSaveOffUntilThePlateHasSevenOrEightCharacters() {
        TestSupport.signIn("fleet01");
        DeviceScanInfoActivity activity = start("G7003");
        waitUntil(() -> activity.findViewById(R.id.input_car_number) != null);
        ((TextView) activity.findViewById(R.id.input_car_number)).setText("C3456");
        assertFalse(activity.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void showsABoundDeviceWithOnlyItsUnbindButton() {
        TestSupport.signIn("fleet01");
        bindAgain();
        DeviceScanInfoActivity activity = start("G7003");
        waitUntil(() -> activity.findViewById(R.id.unbind_btn) != null);
        assertTrue(activity.findViewById(R.id.unbind_btn).isShown());
        assertFalse(activity.findViewById(R.id.btn_bind).isShown() || activity.findViewById(R.id.btn_save).isShown()
                || activity.findViewById(R.id.device_error_re_scan_btn).isShown());
    }

    @Test
    public void saysWhenTheCodeIsNoDevice() {
        TestSupport.signIn("fleet01");
        DeviceScanInfoActivity activity = start("NOT-A-DEVICE");
        waitUntil(() -> activity.findViewById(R.id.device_error_re_scan_btn) != null);
        activity.findViewById(R.id.device_error_re_scan_btn).performClick();
        // (waiting also runs ButterKnife's re-enabling of clicks, which the next test needs)
        waitUntil(activity::isFinishing);
    }
}
