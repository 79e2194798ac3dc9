package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.TruckServer;

/** Correcting a plate of a scanned EMS unit: the row's edit icon on the scan info opens it. */
@RunWith(RobolectricTestRunner.class)
public class EditCarNumActivityTest {

    private DeviceScanInfoActivity info;

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    private static String plate(GridView grid, int row) {
        return ((TextView) grid.getAdapter().getView(row, null, grid).findViewById(R.id.tv_car_name)).getText().toString();
    }

    /** Opens the edit screen from the first plate's edit icon of the scanned EMS unit. */
    private EditCarNumActivity editFirstPlate() {
        TestSupport.signIn("fleet01");
        Activity scanner = Robolectric.buildActivity(Activity.class).create().get();
        DeviceScanInfoActivity.start("f01", "EMS001", scanner);
        info = Robolectric.buildActivity(DeviceScanInfoActivity.class, shadowOf(scanner).getNextStartedActivity())
                .setup().get();
        waitUntil(() -> info.findViewById(R.id.gv_carnum_content) != null);
        GridView grid = info.findViewById(R.id.gv_carnum_content);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_edit_car_num).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        EditCarNumActivity activity = Robolectric.buildActivity(EditCarNumActivity.class, edit.intent).setup().get();
        assertEquals(plate(grid, 0), ((TextView) activity.findViewById(R.id.input_car_number)).getText().toString());
        waitUntil(() -> true);
        return activity;
    }

    @Test
    public void theCorrectedPlateIsSavedAndShownInTheList() {
        EditCarNumActivity edit = editFirstPlate();
        ((TextView) edit.findViewById(R.id.input_car_number)).setText("川A12346");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(edit::isFinishing);

        assertEquals("川A12346", TruckServer.start().store.emsPlates.get("EMS001").get(0));
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("川A12346", plate(info.findViewById(R.id.gv_carnum_content), 0));
    }

    @Test
    public void aTypedPlateOfTheWrongLengthKeepsSaveDisabled() {
        EditCarNumActivity edit = editFirstPlate();
        ((EditText) edit.findViewById(R.id.input_car_number)).setText("川A678");
        assertFalse(edit.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void aPlateAlreadyOnTheUnitIsRefused() {
        EditCarNumActivity edit = editFirstPlate();
        ((TextView) edit.findViewById(R.id.input_car_number)).setText("川A67890");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(edit.getString(R.string.label_car_number_exited_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
