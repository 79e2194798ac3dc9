package com.bratavik.android.truck.manager.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratavik.android.truck.manager.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PopupPushActivityTest {

    @Test
    public void openedVendorNoticeHandsItsContentToTheSplashAndCloses() {
        ActivityController<PopupPushActivity> controller = Robolectric.buildActivity(PopupPushActivity.class).setup();
        PopupPushActivity activity = controller.get();
        // The push SDK calls this when the user taps a notice shown by the phone maker's push channel.
        activity.onSysNoticeOpened("Over speed", "{\"type\":1,\"truckId\":\"t101\"}", Map.of("truckId", "t101"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"type\":1,\"truckId\":\"t101\"}", next.getStringExtra(PopupPushActivity.EXTRA_PARAMS_MSG));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
