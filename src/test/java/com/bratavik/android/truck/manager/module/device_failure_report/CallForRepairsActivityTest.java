package com.bratavik.android.truck.manager.module.device_failure_report;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.ui.album.AlbumMainActivity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.view.CustomSearchView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * A repair request as the self service's add button opens it: the truck picked by searching the
 * fleet's trucks, a fault label and the failure, then the contact and the place, sent to the
 * server (photos uploaded first).
 */
@RunWith(RobolectricTestRunner.class)
public class CallForRepairsActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = TruckServer.start().store;
        store.addAccount("fleet05", "Truck@123", "13800000015", "Fifth fleet", "f05", 0, false);
        store.repairCases.removeIf(repair -> repair.orgCode.equals("f05"));
        TestSupport.signIn("fleet05");
        // The fleet's trucks as the truck list stored them on the phone.
        Truck truck = new Truck();
        truck.setTruckId("5001");
        truck.setCarNum("川A50001");
        truck.setGpsn("G7501");
        truck.setUserId(EnvUtils.getReversedToken());
        OrmDBHelper db = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), OrmDBHelper.class);
        db.getTruckDao().delete(db.getTruckDao().queryForEq("truckId", "5001"));
        OrmDBUtils.createOrUpdateTruck(db.getTruckDao(), EnvUtils.getReversedToken(), truck);
    }

    private static CallForRepairsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallForRepairsActivity.class);
        return Robolectric.buildActivity(CallForRepairsActivity.class, intent).setup().get();
    }

    /** Step 1: the truck found by "A5", the second fault label, the failure; then to step 2. */
    private static void fillFailure(CallForRepairsActivity activity) {
        activity.findViewById(R.id.call_for_repairs_truck_or_device_no).performClick();
        waitUntil(() -> activity.findViewById(R.id.search_bar) != null);
        RecyclerView results = activity.findViewById(R.id.rv_content);
        // the page loads what it searches on another thread; words typed before that find nothing, so type again
        waitUntil(() -> {
            ((CustomSearchView) activity.findViewById(R.id.search_bar)).setText("A5");
            return results.getChildCount() > 0;
        });
        results.getChildAt(0).performClick();
        waitUntil(() -> activity.findViewById(R.id.call_for_repairs_truck_or_device_no) != null);
        TextView truck = activity.findViewById(R.id.call_for_repairs_truck_or_device_no);
        assertEquals("川A50001", truck.getText().toString());

        TextView type = activity.findViewById(R.id.call_for_repairs_select_question_type);
        waitUntil(() -> {
            type.performClick();
            return activity.findViewById(R.id.call_for_repairs_data_picker) != null;
        });
        // the type the wheel shows first is taken as it is
        activity.findViewById(R.id.call_for_repairs_question_confirm).performClick();
        assertEquals("No GPS signal", type.getText().toString());
        ((EditText) activity.findViewById(R.id.call_for_question_description_content)).setText("No picture since Monday");
        activity.findViewById(R.id.call_for_repairs_next_step).performClick();
        waitUntil(() -> activity.findViewById(R.id.call_for_repairs_submit) != null);
        // The notice that the phone number and the address are collected, accepted.
        clickText(ShadowDialog.getLatestDialog(), "同意");
    }

    /** Step 2: the contact, the phone number and the place picked on the address screen. */
    private static void fillContact(CallForRepairsActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.call_for_repairs_contact)).setText("Wang");
        ((EditText) activity.findViewById(R.id.call_for_repairs_phone_no)).setText(phone);
        activity.findViewById(R.id.call_for_repairs_address).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(InputAddressActivity.class.getName(), picker.getComponent().getClassName());
        Intent address = new Intent().putExtra("address", "Chengdu Wuhou Road 1").putExtra("provinceCode", "510000")
                .putExtra("cityCode", "510100").putExtra("districtCode", "510107");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, address);
    }

    private static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private Store.RepairCase lastCase() {
        Store.RepairCase last = null;
        for (Store.RepairCase repair : store.repairCases) {
            if (repair.orgCode.equals("f05")) {
                last = repair;
            }
        }
        return last;
    }

    @Test
    public void aRequestFilledInBothStepsIsSentAndClosesTheScreen() {
        CallForRepairsActivity activity = open();
        fillFailure(activity);
        fillContact(activity, "13900000001");
        activity.findViewById(R.id.call_for_repairs_submit).performClick();
        waitUntil(activity::isFinishing);

        Store.RepairCase repair = lastCase();
        assertEquals("川A50001", repair.carNum);
        assertEquals("G7501", repair.gpsNo);
        assertEquals("No picture since Monday", repair.content);
        assertEquals("1", repair.labelId);
        assertEquals("13900000001", repair.customerPhone);
        assertEquals("Chengdu Wuhou Road 1", repair.address);
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsUploadedAndSentWithTheRequest() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "failure.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CallForRepairsActivity activity = open();
        RecyclerView photos = activity.findViewById(R.id.call_for_repairs_photo_picker_container);
        waitUntil(() -> photos.getChildCount() > 0);
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        ArrayList<View> found = new ArrayList<>();
        waitUntil(() -> {
            Dialog choice = ShadowDialog.getLatestDialog();
            choice.getWindow().getDecorView().findViewsWithText(found,
                    activity.getString(R.string.label_choice_for_album), View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        ((ListView) found.get(0).getParent()).performItemClick(found.get(0), 1, 1);
        // The notice that photos are read from the album, accepted.
        clickText(ShadowDialog.getLatestDialog(), "同意");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumMainActivity.class.getName(), album.getComponent().getClassName());
        AlbumMainActivity.CheckedState picked = new AlbumMainActivity.CheckedState();
        picked.checked = true;
        picked.path = Uri.fromFile(file).toString();
        ArrayList<AlbumMainActivity.CheckedState> selection = new ArrayList<>();
        selection.add(picked);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("select_json", selection));

        fillFailure(activity);
        fillContact(activity, "13900000001");
        activity.findViewById(R.id.call_for_repairs_submit).performClick();
        waitUntil(activity::isFinishing);
        String url = lastCase().photo;
        assertTrue(url, store.repairPhotos.containsKey(url));
    }

    @Test
    public void aPhoneNumberOfTheWrongLengthIsNotSent() {
        CallForRepairsActivity activity = open();
        fillFailure(activity);
        fillContact(activity, "1390000000");
        activity.findViewById(R.id.call_for_repairs_submit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_for_repairs_phone_no_warning).getVisibility());
        waitUntil(() -> true);
        assertEquals(null, lastCase());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTruckWithAnOpenCaseAsksFirstAndIsReportedAgainOnContinue() {
        store.addRepairCase("f05", "川A50001", "G7501", "No GPS signal", System.currentTimeMillis());
        CallForRepairsActivity activity = open();
        fillFailure(activity);
        fillContact(activity, "13900000001");
        activity.findViewById(R.id.call_for_repairs_submit).performClick();
        waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(CallForRepairsActivity.class.getSimpleName()) instanceof ReportFailureDialog);
        assertEquals(1, store.repairCases.stream().filter(repair -> repair.orgCode.equals("f05")).count());

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(CallForRepairsActivity.class.getSimpleName());
        dialog.getView().findViewById(R.id.tv_continue_report).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("No picture since Monday", lastCase().content);
    }
}
