package com.bratavik.android.truck.manager.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/** The v4 message settings (nothing in the app starts SettingV4Activity: started directly) and the push types. */
@RunWith(RobolectricTestRunner.class)
public class AlertSettingsTest {

    private Store store;

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        store = TruckServer.start().store;
        store.disturbSettings.clear();
        store.pushTypesOpen.clear();
        store.subscribedTrucks.clear();
        store.eventPushStatus.clear();
    }

    @Test
    public void doNotDisturbToggleShowsItsTimeRangeAndSavesIt() {
        SettingV4Activity activity = Robolectric.buildActivity(SettingV4Activity.class).setup().get();
        // The page shows the stored setting first, then the server's (while its progress dialog shows).
        TestSupport.waitUntil(() -> activity.getMsgSettingsConfigData() != null && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, activity.getData().size());

        row(activity, 4).performClick();
        TestSupport.waitUntil(() -> "更新成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, activity.getData().size());
        assertEquals("22:00-07:00", text(row(activity, 5), R.id.tv_right_arrow_content));
        assertArrayEquals(new String[] {"true", "22:00:00", "07:00:00"}, store.disturbSettings.get("fleet01"));
    }

    @Test
    public void subscriptionAndPushTypeRowsOpenTheirScreens() {
        SettingV4Activity activity = Robolectric.buildActivity(SettingV4Activity.class).setup().get();
        TestSupport.waitUntil(() -> activity.getMsgSettingsConfigData() != null);
        row(activity, 0).performClick();
        assertEquals(SelectCarEventActivity.class.getName(), next(activity));
        row(activity, 3).performClick();
        assertEquals(SetUpNotifyTypeActivity.class.getName(), next(activity));
    }

    @Test
    public void refusedLoadShowsTheRetryPage() {
        store.sessions.clear();
        SettingV4Activity activity = Robolectric.buildActivity(SettingV4Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        TestSupport.waitUntil(() -> !list.isShown());
        assertNull(store.disturbSettings.get("fleet01"));
    }

    @Test
    public void pushTypesAreListedByGroupAndAChangeIsSavedOnBack() {
        SetUpNotifyTypeActivity activity = Robolectric.buildActivity(SetUpNotifyTypeActivity.class).setup().get();
        TestSupport.waitUntil(() -> activity.getData().size() == 6);
        assertEquals("Alerts", text(row(activity, 0), R.id.tv_title));
        assertEquals("Over speed", text(row(activity, 1), R.id.tv_title));
        assertTrue(((CheckBox) row(activity, 1).findViewById(R.id.follow_switch)).isChecked());

        row(activity, 1).performClick();
        activity.onBackPressed();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.FALSE, store.pushTypesOpen.get("fleet01").get("overSpeed"));
        assertEquals(Boolean.TRUE, store.pushTypesOpen.get("fleet01").get("fatigue"));
    }

    @Test
    public void refusedSaveKeepsThePushTypesOpen() {
        SetUpNotifyTypeActivity activity = Robolectric.buildActivity(SetUpNotifyTypeActivity.class).setup().get();
        TestSupport.waitUntil(() -> activity.getData().size() == 6);
        row(activity, 2).performClick();
        store.sessions.clear();
        activity.onBackPressed();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        TestSupport.waitUntil(() -> !list.isShown());
        assertFalse(activity.isFinishing());
        assertNull(store.pushTypesOpen.get("fleet01"));
    }

    @Test
    public void chosenTrucksAndEventTypesAreSubscribed() {
        SelectCarEventActivity cars = Robolectric.buildActivity(SelectCarEventActivity.class).setup().get();
        TestSupport.waitUntil(() -> cars.getMDataList().size() == 5);
        assertEquals("所有车辆", text(row(cars, 0), R.id.tv_title));
        assertEquals("川A12345", text(row(cars, 1), R.id.tv_title));
        row(cars, 1).performClick();
        assertTrue(((CheckBox) row(cars, 1).findViewById(R.id.follow_switch)).isChecked());
        String truckId = cars.getMDataList().get(1).getTruckId();

        cars.findViewById(R.id.cv_next).performClick();
        Intent intent = shadowOf(cars).getNextStartedActivity();
        assertEquals(SelectRiskEventActivity.class.getName(), intent.getComponent().getClassName());
        SelectRiskEventActivity events = Robolectric.buildActivity(SelectRiskEventActivity.class, intent).setup().get();
        // The risk and driving groups are folded while none of their events is pushed.
        TestSupport.waitUntil(() -> events.getMData().size() == 4);
        assertEquals("进出区域", text(row(events, 3), R.id.tv_title));
        row(events, 3).performClick();
        events.findViewById(R.id.cv_next).performClick();
        TestSupport.waitUntil(events::isFinishing);
        assertTrue(store.subscribedTrucks.contains("fleet01/" + truckId));
        assertEquals("2", store.eventPushStatus.get("fleet01").get("fence"));
    }

    @Test
    public void anEventOfAGroupThatDoesNotFoldCanBeSwitchedOffAndOnAgain() {
        SelectCarEventActivity cars = Robolectric.buildActivity(SelectCarEventActivity.class).setup().get();
        TestSupport.waitUntil(() -> cars.getMDataList().size() == 5);
        cars.findViewById(R.id.cv_next).performClick();
        Intent intent = shadowOf(cars).getNextStartedActivity();
        SelectRiskEventActivity events = Robolectric.buildActivity(SelectRiskEventActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> events.getMData().size() == 4);
        row(events, 3).performClick();
        row(events, 3).performClick();
        assertEquals(4, events.getMData().size());
        assertEquals("进出区域", text(row(events, 3), R.id.tv_title));
        row(events, 3).performClick();
        assertTrue(((CheckBox) row(events, 3).findViewById(R.id.follow_switch)).isChecked());
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
