package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bratavik.android.truck.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The battery voltage setting. Nothing in the app starts it; it is opened here with a plain
 * intent, as a settings page would.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryVoltageActivityTest {

    private static BatteryVoltageActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatteryVoltageActivity.class);
        return Robolectric.buildActivity(BatteryVoltageActivity.class, intent).setup().get();
    }

    private static void pick(BatteryVoltageActivity screen, int position) {
        screen.findViewById(R.id.layout_voltage_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SelectVoltage");
        ListView list = dialog.getDialog().findViewById(R.id.dialog_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String shown(BatteryVoltageActivity screen) {
        return ((TextView) screen.findViewById(R.id.txt_voltage)).getText().toString();
    }

    @Test
    public void keepsTheVoltagePickedOnceLeft() {
        signIn("fleet01");
        BatteryVoltageActivity screen = open();
        assertEquals(screen.getString(R.string.msg_voltage_22), shown(screen));

        pick(screen, 0);
        assertEquals(screen.getString(R.string.msg_voltage_11), shown(screen));
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.save_successful), ShadowToast.getTextOfLatestToast());

        assertEquals(screen.getString(R.string.msg_voltage_11), shown(open()));
    }

    @Test
    public void savesNothingWhenTheSameVoltageIsPicked() {
        signIn("fleet01");
        BatteryVoltageActivity screen = open();
        pick(screen, 1);
        screen.onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
