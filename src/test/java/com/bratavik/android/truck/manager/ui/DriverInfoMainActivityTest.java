package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.Store;
import stubserver.TruckServer;

/**
 * The fleet's drivers (from the My page): the list cached in the local database and the server's
 * list, and adding a driver.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverInfoMainActivityTest {

    private Store store;
    private List<Map<String, Object>> serverDrivers;
    private DriverInfoMainActivity activity;

    @Before
    public void signIn() {
        // ORMLite keeps its helper in a static: each test starts with a fresh app database.
        OpenHelperManager.setHelper(null);
        store = TruckServer.start().store;
        serverDrivers = new CopyOnWriteArrayList<>();
        serverDrivers.add(driver("d1", "Zhang San", "13900000001", "12345678"));
        store.drivers.put("fleet01", serverDrivers);
        TestSupport.signIn("fleet01");
    }

    @After
    public void letTheClicksSettle() {
        waitUntil(() -> true);
    }

    private static Map<String, Object> driver(String id, String name, String phone, String card) {
        Map<String, Object> driver = new LinkedHashMap<>();
        driver.put("id", id);
        driver.put("drivername", name);
        driver.put("phone", phone);
        driver.put("iccard", card);
        return driver;
    }

    private OrmDBHelper db() {
        return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), OrmDBHelper.class);
    }

    private List<String> cachedNames() {
        List<String> names = new ArrayList<>();
        for (MyDriver driver : OrmDBUtils.getMyDriverList(db().getMyDriverDao(), EnvUtils.getReversedToken())) {
            names.add(driver.getDriverName());
        }
        return names;
    }

    private List<String> shownNames() {
        StickyListHeadersListView list = activity.findViewById(R.id.list_view_driver_info_all_added_drivers);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((MyDriver) list.getAdapter().getItem(i)).getDriverName());
        }
        return names;
    }

    private String dialogMessage() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_message)).getText().toString();
    }

    private void open() {
        activity = Robolectric.buildActivity(DriverInfoMainActivity.class).setup().get();
    }

    private View editPage() {
        activity.findViewById(R.id.title_right).performClick();
        waitUntil(() -> {
            Fragment edit = activity.getSupportFragmentManager().findFragmentByTag("EditDriverInfoFragment");
            return edit != null && edit.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag("EditDriverInfoFragment").getView();
    }

    @Test
    public void theServersListReplacesTheCachedOne() {
        MyDriver stale = new MyDriver();
        stale.setDriverId("old");
        stale.setDriverName("Li Si");
        OrmDBUtils.createOrUpdateSimpleDriver(db().getMyDriverDao(), EnvUtils.getReversedToken(), stale);

        open();

        // Both lists arrive; the server's is shown and becomes the cache.
        waitUntil(() -> shownNames().equals(List.of("Zhang San")) && cachedNames().equals(List.of("Zhang San")));
        // Whichever came last, the server's list stays.
        waitUntil(() -> true);
        assertEquals(List.of("Zhang San"), shownNames());
    }

    @Test
    public void anAddedDriverJoinsTheList() {
        open();
        waitUntil(() -> shownNames().equals(List.of("Zhang San")));
        View edit = editPage();
        View save = edit.findViewById(R.id.btn_save);
        // A driver without a name: the server refuses it.
        save.performClick();
        assertEquals("the driver needs a name", dialogMessage());
        assertEquals(1, serverDrivers.size());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) edit.findViewById(R.id.edt_driver_name)).setText("Wang Wu");
        ((EditText) edit.findViewById(R.id.edt_driver_phone)).setText("12");
        assertFalse(save.isEnabled());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.phone_check_tip).getVisibility());
        ((EditText) edit.findViewById(R.id.edt_driver_phone)).setText("13900000002");
        assertTrue(save.isEnabled());
        save.performClick();

        waitUntil(() -> serverDrivers.size() == 2
                && activity.getSupportFragmentManager().findFragmentByTag("EditDriverInfoFragment") == null);
        waitUntil(() -> shownNames().size() == 2 && shownNames().contains("Wang Wu"));
    }

    @Test
    public void aRowOpensItsDriverAndItsDeleteRemovesIt() {
        open();
        waitUntil(() -> shownNames().equals(List.of("Zhang San")));
        StickyListHeadersListView list = activity.findViewById(R.id.list_view_driver_info_all_added_drivers);
        // the row is drawn on the phone's screen
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        View row = list.getListChildAt(0);
        assertEquals("Zhang San", ((TextView) row.findViewById(R.id.text_name)).getText().toString());

        list.getWrappedList().performItemClick(row, 0, 0);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("EditDriverInfoFragment") != null
                && activity.getSupportFragmentManager().findFragmentByTag("EditDriverInfoFragment").getView() != null);
        View edit = activity.getSupportFragmentManager().findFragmentByTag("EditDriverInfoFragment").getView();
        assertEquals("Zhang San", ((EditText) edit.findViewById(R.id.edt_driver_name)).getText().toString());
        activity.onBackPressed();

        row.findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitUntil(() -> serverDrivers.isEmpty() && shownNames().isEmpty());
    }

    @Test
    public void aCardAnotherDriverHoldsIsNotBound() {
        open();
        View edit = editPage();
        ((EditText) edit.findViewById(R.id.edt_driver_name)).setText("Wang Wu");
        ((EditText) edit.findViewById(R.id.edt_driver_card)).setText("12345678");
        edit.findViewById(R.id.btn_save).performClick();

        assertEquals(activity.getString(R.string.message_card_save_fail), dialogMessage());
        assertEquals("", serverDrivers.get(1).get("iccard"));
        assertTrue(cachedNames().contains("Wang Wu"));
    }

    @Test
    public void aRefusedDriverListToPickFromClosesTheLoadingDialog() {
        store.sessions.clear(); // the sign-in has ended on the server: it refuses the list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverInfoMainActivity.class)
                .putExtra(DriverInfoMainActivity.KEY_PAGE_CODE, DriverInfoMainActivity.PAGE_WAIT_ARRANGE);
        activity = Robolectric.buildActivity(DriverInfoMainActivity.class, intent).setup().get();
        waitUntil(() -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
