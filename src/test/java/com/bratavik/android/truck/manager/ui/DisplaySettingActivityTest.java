package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/** The display settings (truck names and map aggregation) that the settings page opens. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingActivityTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    @Test
    public void theChosenOptionsAreSavedOnTheServerWhenLeaving() {
        Store store = TruckServer.start().store;
        store.addAccount("viewer", "Truck@123", "13800000044", "Viewing fleet", "v01", 0, false);
        store.aliasOption.put("viewer", 1);
        TestSupport.signIn("viewer");
        DisplaySettingActivity activity = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        ListView alias = activity.findViewById(R.id.alias_list_view);
        waitUntil(() -> alias.getCheckedItemPosition() == 1);

        alias.setItemChecked(0, true);
        ((ListView) activity.findViewById(R.id.polymerization_list_view)).setItemChecked(2, true);
        activity.onBackPressed();

        waitUntil(activity::isFinishing);
        assertEquals(0, (int) store.aliasOption.get("viewer"));
        assertEquals(2, (int) store.mapAggregation.get("viewer"));
        assertEquals(activity.getString(R.string.message_update_setting_success), ShadowToast.getTextOfLatestToast());
    }
}
