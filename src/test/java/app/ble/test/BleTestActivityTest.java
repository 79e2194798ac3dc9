package app.ble.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import com.lannovio.bluetooth.manage.BlueToothService;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The OBU Bluetooth test bench. */
@RunWith(RobolectricTestRunner.class)
public class BleTestActivityTest {

    @Before
    public void setUp() {
        // the system's part: binding the OBU's Bluetooth service hands out its binder
        shadowOf(getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(getApplication(), BlueToothService.class),
                Robolectric.buildService(BlueToothService.class).create().get().onBind(new Intent()));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
    }

    @Test
    public void connectWithBluetoothOffAsksToTurnItOn() {
        ActivityController<BleTestActivity> controller = Robolectric.buildActivity(BleTestActivity.class).setup();
        BleTestActivity activity = controller.get();

        activity.findViewById(R.id.btn_connect).performClick();

        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
    }

    @Test
    public void refusingBluetoothClosesTheBench() {
        BleTestActivity activity = Robolectric.buildActivity(BleTestActivity.class).setup().get();
        activity.findViewById(R.id.btn_connect).performClick();

        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
    }
}
