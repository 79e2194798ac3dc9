package com.bratavik.android.truck.manager.ui.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.util.AppNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing a truck for the traffic queries, as AppNavigator.openTrafficTruckEdit opens it. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTruckEditActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
    }

    private static TrafficTruckEditActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openTrafficTruckEdit(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TrafficTruckEditActivity.class, intent).setup().get();
    }

    @Test
    public void withoutAPlateTypeTheTruckCanNotBeSaved() {
        TrafficTruckEditActivity activity = open();
        ((EditText) activity.findViewById(R.id.item_vehicle_edit)).setText("LFV2A21K7G3000008");
        ((EditText) activity.findViewById(R.id.item_engine_edit)).setText("G300008");
        assertFalse(activity.findViewById(R.id.truck_info_save).isEnabled());
    }

    @Test
    public void thePlateTypeIsChosenFromItsList() {
        TrafficTruckEditActivity activity = open();
        activity.findViewById(R.id.item_license_plate_type_choose).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TruckLicensePlateTypeChooseActivity.class.getName(), next.getComponent().getClassName());
    }
}
