package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.view.MileageErrorDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * A truck's notices as a push opens them: the follow state the server keeps, and the mileage mode (pick two
 * notices, the screen asks the server for the mileage and fuel between them).
 */
@RunWith(RobolectricTestRunner.class)
public class TruckNotificationMileageTest {

    private Store store;
    private String userId;

    @Before
    public void setUp() {
        // no app database open yet (ORMLite keeps its helper in a static, with the rows of the tests before)
        OpenHelperManager.setHelper(null);
        userId = TestSupport.signIn("fleet01").getUserEntity().getId();
        store = TruckServer.start().store;
    }

    @Test
    public void mileageBetweenTwoPickedNoticesIsShown() {
        // 川C34567 without its seeded notices.
        Store.Truck truck = truck("川C34567");
        store.notices.removeIf(notice -> notice.truckId.equals(truck.id));
        // Its refuels: 100 litres over 500 km, 20 litres per 100 km.
        store.addOilRecord("fleet01", truck.id, truck.carnum, 500, 100, false);
        // Notices at the fixes of 90 and 10 minutes ago: 40 min at 60 km/h, a 20 min stop, 20 min at 90 km/h.
        List<Store.Fix> track = store.tracks.get(truck.id);
        long from = track.get(track.size() - 91).time;
        long to = track.get(track.size() - 11).time;
        store.addNotice("fleet01", truck.id, truck.carnum, 4, "Ignition on", "Engine started", from * 1000);
        store.addNotice("fleet01", truck.id, truck.carnum, 5, "Ignition off", "Engine stopped", to * 1000);

        TruckNotificationDetailActivity activity = pickTwoNotices(truck.id);
        TextView mileage = activity.findViewById(R.id.total_mileage);
        TestSupport.waitUntil(() -> mileage.getVisibility() == View.VISIBLE);
        // The track heads north-east by equal steps of latitude and longitude, so its 70 km are 65.5 km on the globe.
        assertEquals(activity.getString(R.string.label_mileage_statistics_result,
                activity.getString(R.string.label_gps_map_truck_detail_unit_mileage, "65.5")), mileage.getText().toString());
        assertEquals(activity.getString(R.string.label_in_hour_minute, 1, 20),
                ((TextView) activity.findViewById(R.id.total_mileage_time)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MileageErrorDialog.TAG));
        // The fuel of the span: its 65.5 km at the truck's 20 litres per 100 km.
        TextView oil = activity.findViewById(R.id.all_oil_consumption);
        TestSupport.waitUntil(() -> !oil.getText().toString().equals(activity.getString(R.string.unknow_value)));
        assertEquals("13.1" + activity.getString(R.string.view_oil_all_oil_value), oil.getText().toString());
        assertEquals("20.0" + activity.getString(R.string.view_oil_avg_oil_value),
                ((TextView) activity.findViewById(R.id.avg_oil_consumption)).getText().toString());
    }

    @Test
    public void mileageOfATruckWithoutFixesIsUnknown() {
        // A truck with no device: the server has no fix of it, mileage -1, no data.
        Store.Truck truck = store.addTruck("f01", "川D45678");
        long now = System.currentTimeMillis();
        store.addNotice("fleet01", truck.id, truck.carnum, 4, "Ignition on", "Engine started", now - 3_600_000);
        store.addNotice("fleet01", truck.id, truck.carnum, 5, "Ignition off", "Engine stopped", now - 600_000);

        TruckNotificationDetailActivity activity = pickTwoNotices(truck.id);
        TextView mileage = activity.findViewById(R.id.total_mileage);
        TestSupport.waitUntil(() -> mileage.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.label_mileage_statistics_result, activity.getString(R.string.unknow_value)),
                mileage.getText().toString());
    }

    @Test
    public void followStateIsTheServersAfterTheTruckDetail() {
        // The push's intent says nothing of the follow state; the account follows the truck on the server.
        Store.Truck truck = truck("川B23456");
        store.followedTrucks.add("fleet01/" + truck.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TruckNotificationDetailActivity.class)
                .putExtra("id", truck.id).putExtra("user_id", userId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TruckNotificationDetailActivity activity =
                Robolectric.buildActivity(TruckNotificationDetailActivity.class, intent).setup().get();
        TextView follow = activity.findViewById(R.id.text_follow);
        TestSupport.waitUntil(() -> follow.getText().toString().equals(activity.getString(R.string.label_make_unfollowed)));
    }

    private Store.Truck truck(String carnum) {
        for (Store.Truck t : store.trucks.values()) {
            if (carnum.equals(t.carnum)) {
                return t;
            }
        }
        throw new AssertionError("no truck " + carnum);
    }

    @Test
    public void mileageOfATruckOutsideTheFleetShowsTheErrorDialogThatLeavesTheMode() {
        // The server has no track for a truck the fleet does not have, and refuses the mileage.
        long now = System.currentTimeMillis();
        store.addNotice("fleet01", "t1009", "京D22222", 4, "Ignition on", "Engine started", now - 3_600_000);
        store.addNotice("fleet01", "t1009", "京D22222", 5, "Ignition off", "Engine stopped", now - 600_000);

        TruckNotificationDetailActivity activity = pickTwoNotices("t1009");
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(MileageErrorDialog.TAG) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MileageErrorDialog.TAG);
        TextView message = dialog.getDialog().findViewById(R.id.content_message);
        assertEquals(activity.getString(R.string.message_millage_statistic_error), message.getText().toString());

        dialog.getDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.mileage_statistics).getVisibility());
        assertEquals(activity.getString(R.string.label_mileage_statistics),
                ((TextView) activity.findViewById(R.id.title_right)).getText().toString());
    }

    /** Opens the truck's notices as a push does, enters the mileage mode and picks its two notices. */
    private TruckNotificationDetailActivity pickTwoNotices(String truckId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TruckNotificationDetailActivity.class)
                .putExtra("id", truckId).putExtra("user_id", userId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TruckNotificationDetailActivity activity =
                Robolectric.buildActivity(TruckNotificationDetailActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.detail_list)).getRefreshableView();
        TestSupport.waitUntil(() -> list.getAdapter() != null && notices(list.getAdapter()) == 2);

        activity.findViewById(R.id.title_right).performClick();
        ListAdapter adapter = list.getAdapter();
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            if (adapter.getItem(i) instanceof BaseNotificationDetail) {
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        assertEquals(2, list.getCheckedItemCount());
        return activity;
    }

    private static int notices(ListAdapter adapter) {
        int count = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof BaseNotificationDetail) {
                count++;
            }
        }
        return count;
    }
}
