package com.bratavik.android.truck.manager.ui.carmonitor;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.util.EnvUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.TruckServer;

/** 车辆监控: the fleet listed under its count, and the same vehicles on the map. */
@RunWith(RobolectricTestRunner.class)
public class CarMonitorActivityTest {

    @After
    public void signOut() {
        EnvUtils.setToken(null);
        EnvUtils.clearLoginState();
        CarMonitorActivity.setMode(com.bratavik.android.truck.manager.ui.carmonitor.helper.ViewMode.LIST);
    }

    @Test
    public void theFleetIsListedUnderItsCountAndPutOnTheMap() {
        TruckServer.start().store.addAccount("watcher", "Truck@123", "13800000073", "Watch fleet", "f01", 0, false);
        TestSupport.signIn("watcher");
        int fleet = 4; // the stand-in's fleet f01
        CarMonitorActivity activity = Robolectric.buildActivity(CarMonitorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);

        waitUntil(() -> activity.getLoadState() == CarMonitorActivity.LoadState.SUCCESS && activity.getTruckStat() != null
                && list.getChildCount() == fleet + 1);
        assertEquals(activity.getString(R.string.car_monitor_count, fleet),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("川A12345", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.tv_mode).performClick();
        waitUntil(() -> activity.findViewById(R.id.include_map_car_monitor).getVisibility() == View.VISIBLE);
        assertEquals("列表", ((TextView) activity.findViewById(R.id.tv_mode)).getText().toString());
        activity.findViewById(R.id.tv_mode).performClick();
        waitUntil(() -> activity.getMapHolder().getMapMarkers().size() > 0);
        assertTrue(activity.getMapHolder().getMapController().getRefreshCount() > 0);
    }

    @Test
    public void backFromTheMapTheListIsLoadedAgain() {
        stubserver.Store store = TruckServer.start().store;
        store.addAccount("watcher2", "Truck@123", "13800000074", "Second watch fleet", "f73", 0, false);
        store.addTruck("f73", "川A73001");
        store.addTruck("f73", "川A73002");
        TestSupport.signIn("watcher2");
        int fleet = 2;
        CarMonitorActivity activity = Robolectric.buildActivity(CarMonitorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil(() -> activity.getLoadState() == CarMonitorActivity.LoadState.SUCCESS
                && list.getAdapter().getItemCount() == fleet + 1);

        activity.findViewById(R.id.tv_mode).performClick();
        long switched = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() > switched + 1000);
        store.addTruck("f73", "川A73003");
        activity.findViewById(R.id.tv_mode).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == fleet + 2);
    }

    @Test
    public void aRefusedListSaysSoAndEndsTheRefresh() {
        TruckServer.start(); // not signed in: the server refuses the list
        CarMonitorActivity activity = Robolectric.buildActivity(CarMonitorActivity.class).setup().get();

        waitUntil(() -> activity.getLoadState() == CarMonitorActivity.LoadState.ERROR);
        assertEquals(activity.getString(R.string.car_monitor_load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
