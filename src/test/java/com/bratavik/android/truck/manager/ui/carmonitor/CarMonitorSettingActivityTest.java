package com.bratavik.android.truck.manager.ui.carmonitor;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.CarMonitorItemSetting;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.EnvUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TruckServer;

/** The car-monitor list settings: built once the fleet is counted, each choice kept. */
@RunWith(RobolectricTestRunner.class)
public class CarMonitorSettingActivityTest {

    @After
    public void signOut() {
        EnvUtils.setToken(null);
        EnvUtils.clearLoginState();
    }

    private static CarMonitorSettingActivity openWhenBuilt() {
        CarMonitorSettingActivity activity = Robolectric.buildActivity(CarMonitorSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // the first three rows fill the test screen; the fourth is below it
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && list.getChildCount() >= 3);
        return activity;
    }

    @Test
    public void theSettingsOfASmallFleetOfferOpenGroupsAndKeepTheSwitch() {
        TruckServer.start().store.addAccount("monitor", "Truck@123", "13800000071", "Monitor fleet", "f01", 0, false);
        TestSupport.signIn("monitor");
        CarMonitorSettingActivity activity = openWhenBuilt();

        assertTrue(activity.getNeedShowExpandItem());
        assertEquals(2, activity.getData().get(2).getChildItems().size());
        RecyclerView list = activity.findViewById(R.id.rv_list);
        CheckBox keepScreen = list.getChildAt(0).findViewById(R.id.cb_keep_screen);
        assertFalse(keepScreen.isChecked());

        list.getChildAt(0).performClick();
        waitUntil(() -> ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_keep_screen)).isChecked());
        assertTrue(AppPreferences.getBoolean(CarMonitorItemSetting.KEY_KEEP_SCREEN, false));
    }

    @Test
    public void aChosenListOrderIsTheOnlyOneCheckedAndIsKept() {
        TruckServer.start().store.addAccount("orderer", "Truck@123", "13800000072", "Order fleet", "f01", 0, false);
        TestSupport.signIn("orderer");
        CarMonitorSettingActivity activity = openWhenBuilt();
        RecyclerView inner = ((RecyclerView) activity.findViewById(R.id.rv_list)).getChildAt(1).findViewById(R.id.rv_inner_list);
        waitUntil(() -> inner.getChildCount() == 2);

        inner.getChildAt(1).performClick();
        waitUntil(() -> inner.getChildAt(1).findViewById(R.id.iv_check).isShown());

        assertFalse(inner.getChildAt(0).findViewById(R.id.iv_check).isShown());
        assertEquals(1, AppPreferences.INSTANCE.getInt(CarMonitorItemSetting.KEY_LIST_ORDER, 0));
        assertEquals(activity.getString(R.string.car_monitor_setting_order_status),
                ((TextView) inner.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void withoutACountFromTheServerGroupsCanOnlyStayFolded() {
        // not signed in: the server refuses the count, the list is built all the same
        TruckServer.start();
        CarMonitorSettingActivity activity = openWhenBuilt();

        assertFalse(activity.getNeedShowExpandItem());
        assertEquals(1, activity.getData().get(2).getChildItems().size());
    }
}
