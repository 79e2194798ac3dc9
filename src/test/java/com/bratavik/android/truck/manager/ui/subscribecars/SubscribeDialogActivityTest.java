package com.bratavik.android.truck.manager.ui.subscribecars;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.enterprise.EnterpriseMainActivity;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.RomCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TruckServer;

/** The prompt to subscribe to the messages of all trucks, which the main pages offer. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeDialogActivityTest {

    @Test
    public void confirmingSubscribesAllTrucksOnTheServer() {
        TruckServer.start().store.subscribedAllTrucks.remove("fleet01");
        TestSupport.signIn("fleet01");
        AppPreferences.setSubscribeDialogShown(false);
        EnterpriseMainActivity host = Robolectric.buildActivity(EnterpriseMainActivity.class).get();
        SubscribeDialogActivity.start(host, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SubscribeDialogActivity dialog = Robolectric.buildActivity(SubscribeDialogActivity.class, intent).setup().get();

        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(dialog.isFinishing());
        waitUntil(() -> TruckServer.start().store.subscribedAllTrucks.contains("fleet01"));
        waitUntil(RomCacheUtils::isSubscribeDialogShown);
    }

    @Test
    public void cancellingOnlyMarksThePromptAsAnswered() {
        TruckServer.start().store.subscribedAllTrucks.remove("fleet01");
        TestSupport.signIn("fleet01");
        AppPreferences.setSubscribeDialogShown(false);
        EnterpriseMainActivity host = Robolectric.buildActivity(EnterpriseMainActivity.class).get();
        SubscribeDialogActivity.start(host, true);
        SubscribeDialogActivity dialog = Robolectric.buildActivity(SubscribeDialogActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        dialog.findViewById(R.id.btn_negative).performClick();
        assertTrue(RomCacheUtils.isSubscribeDialogShown());
        assertFalse(TruckServer.start().store.subscribedAllTrucks.contains("fleet01"));
    }
}
