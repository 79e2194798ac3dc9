package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.TruckServer;

/** Adding a truck to the fleet. */
@RunWith(RobolectricTestRunner.class)
public class AddTruckActivityTest {

    private AddTruckActivity start() {
        // as PageRouter opens it for the H5 page's "AddTruckActivity" route
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTruckActivity.class)
                .putExtra("json_call_back", "onTruckAdded");
        return Robolectric.buildActivity(AddTruckActivity.class, intent).setup().get();
    }

    private static void fill(Activity activity, String carNum) {
        ((TextView) activity.findViewById(R.id.input_car_number)).setText(carNum);
        ((TextView) activity.findViewById(R.id.item_car_type)).setText("H01");
        ((TextView) activity.findViewById(R.id.item_vehicle)).setText("LFWSRXSJ0M1A00001");
        ((TextView) activity.findViewById(R.id.item_engine)).setText("E123456");
        ((TextView) activity.findViewById(R.id.item_runcert)).setText("2020-05-01");
    }

    @After
    public void removeTheTruckAdded() {
        TruckServer.start().store.trucks.values().removeIf(truck -> truck.carnum.equals("川D45678"));
    }

    @Test
    public void addsTheTruckAndReturnsItsId() {
        TestSupport.signIn("fleet01");
        AddTruckActivity activity = start();
        fill(activity, "川D45678");
        activity.findViewById(R.id.truck_info_save).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String json = shadowOf(activity).getResultIntent().getStringExtra("json_params");
        assertTrue(json, json.contains("川D45678"));
    }

    @Test
    public void namesTheFirstEmptyFieldInsteadOfSaving() {
        TestSupport.signIn("fleet01");
        AddTruckActivity activity = start();
        fill(activity, "川D45679");
        ((TextView) activity.findViewById(R.id.item_engine)).setText(" ");
        activity.findViewById(R.id.truck_info_save).performClick();
        assertEquals(activity.getString(R.string.hint_add_truck_engine_no), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showsTheServersRefusalOfAPlateAlreadyInTheFleet() {
        TestSupport.signIn("fleet01");
        AddTruckActivity activity = start();
        fill(activity, "川A12345");
        activity.findViewById(R.id.truck_info_save).performClick();
        waitUntil(() -> "the truck 川A12345 is already in the fleet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
