package com.bratavik.android.truck.manager.module.violation;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * The cars of the violation query: the list the violation home opens, and the editor a car of the
 * list opens, which completes the car's frame and engine numbers on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = TruckServer.start().store;
        store.addAccount("fleet03", "Truck@123", "13800000013", "Third fleet", "f03", 0, false);
        store.violationCars.removeIf(car -> car.orgCode.equals("f03"));
        store.addViolationCar("f03", "京C11111", "02", "LFV2A21K7G3000003", "G300003");
        store.addViolationCar("f03", "京C22222", "02", null, null);
        TestSupport.signIn("fleet03");
    }

    private static Store.ViolationCar car(Store store, String truckNo) {
        for (Store.ViolationCar car : store.violationCars) {
            if (car.truckNo.equals(truckNo)) {
                return car;
            }
        }
        return null;
    }

    private static EditCarInfoActivity editorFromTheList(int row) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarListActivity.class);
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class, intent).setup().get();
        ListView cars = list.findViewById(R.id.car_list);
        waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
        TextView status = cars.getAdapter().getView(1, null, cars).findViewById(R.id.car_status);
        assertEquals(list.getString(R.string.label_car_status_incomplete), status.getText().toString());

        cars.performItemClick(null, row, row);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditCarInfoActivity.class.getName(), edit.getComponent().getClassName());
        EditCarInfoActivity editor = Robolectric.buildActivity(EditCarInfoActivity.class, edit).setup().get();
        TextView plate = editor.findViewById(R.id.input_car_number);
        waitUntil(() -> plate.getText().length() > 0);
        return editor;
    }

    @Test
    public void anIncompleteCarIsCompletedFromTheList() {
        EditCarInfoActivity editor = editorFromTheList(1);
        assertEquals("京C22222", ((TextView) editor.findViewById(R.id.input_car_number)).getText().toString());
        // its plate type by name
        assertEquals("Small vehicle", ((TextView) editor.findViewById(R.id.car_no_type)).getText().toString());

        ((EditText) editor.findViewById(R.id.car_id)).setText("lfv2a21k7g3000004");
        ((EditText) editor.findViewById(R.id.engine_no)).setText("g300004");
        editor.findViewById(R.id.confirm).performClick();

        waitUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Store.ViolationCar car = car(store, "京C22222");
        assertEquals("LFV2A21K7G3000004", car.frame);
        assertEquals("G300004", car.engine);
        // the plate type it had, not the first of the list
        assertEquals("02", car.carnoType);
    }

    @Test
    public void anEngineNumberTooShortForTheProvinceIsNotSent() {
        EditCarInfoActivity editor = editorFromTheList(1);
        ((EditText) editor.findViewById(R.id.car_id)).setText("LFV2A21K7G3000005");
        ((EditText) editor.findViewById(R.id.engine_no)).setText("G3");
        editor.findViewById(R.id.confirm).performClick();

        assertFalse(editor.findViewById(R.id.confirm).isEnabled());
        assertFalse(editor.isFinishing());
        assertTrue(car(store, "京C22222").engine == null);
    }

    @Test
    public void thePlateOfAnotherCarIsRefused() {
        EditCarInfoActivity editor = editorFromTheList(1);
        // the plate is typed into its field
        ((EditText) editor.findViewById(R.id.input_car_number)).setText("京C11111");
        ((EditText) editor.findViewById(R.id.car_id)).setText("LFV2A21K7G3000007");
        ((EditText) editor.findViewById(R.id.engine_no)).setText("G300007");
        editor.findViewById(R.id.confirm).performClick();

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("the plate number 京C11111 is already added", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
