package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.TruckServer;

/** Picking a driver (the report of unsigned trucks asks for one): the fleet's drivers from the server. */
@RunWith(RobolectricTestRunner.class)
public class SelectDriverActivityTest {

    private SelectDriverActivity activity;

    @Before
    public void open() {
        OpenHelperManager.setHelper(null);
        List<Map<String, Object>> drivers = new CopyOnWriteArrayList<>();
        drivers.add(driver("d1", "Zhang San"));
        drivers.add(driver("d2", "Li Si"));
        TruckServer.start().store.drivers.put("fleet01", drivers);
        TestSupport.signIn("fleet01");
        // As SelectDriverActivity.start builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDriverActivity.class);
        activity = Robolectric.buildActivity(SelectDriverActivity.class, intent).setup().get();
    }

    @After
    public void letTheClicksSettle() {
        waitUntil(() -> true);
    }

    private static Map<String, Object> driver(String id, String name) {
        Map<String, Object> driver = new LinkedHashMap<>();
        driver.put("id", id);
        driver.put("drivername", name);
        driver.put("phone", "13900000001");
        driver.put("iccard", "");
        return driver;
    }

    @Test
    public void thePickedDriverGoesBackToTheCaller() {
        StickyListHeadersListView list = activity.findViewById(R.id.list_view_all_added_drivers);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int position = "Li Si".equals(((MyDriver) list.getAdapter().getItem(0)).getDriverName()) ? 0 : 1;
        list.getWrappedList().performItemClick(null, position, 0);

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content_message)).getText().toString().endsWith("Li Si"));
        dialog.findViewById(R.id.btn_positive).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("d2", shadowOf(activity).getResultIntent().getStringExtra("driverId"));
    }

    @Test
    public void theSearchShowsOnlyMatchingDrivers() {
        StickyListHeadersListView list = activity.findViewById(R.id.list_view_all_added_drivers);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        activity.findViewById(R.id.edit_search_driver).performClick();
        ListView result = activity.findViewById(R.id.search_result_list);

        // The search runs once typing has paused for half a second.
        ((EditText) activity.findViewById(R.id.edit_search_driver)).setText("Zhang");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, result.getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.edit_search_driver)).setText("Nobody");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, result.getAdapter().getCount());
        assertEquals(activity.getString(R.string.label_search_result, 0),
                ((TextView) activity.findViewById(R.id.search_result_header)).getText().toString());
    }
}
