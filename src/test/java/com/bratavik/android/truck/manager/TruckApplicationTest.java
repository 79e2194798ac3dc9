package com.bratavik.android.truck.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TruckApplicationTest {

    @Test
    public void startsWithItsSettingsAndFollowsTheActivityInFront() {
        TruckApplication app = (TruckApplication) RuntimeEnvironment.getApplication();
        assertSame(app, TruckApplication.getInstance());
        assertSame(app, BaseApplication.sApplication);
        assertTrue(app.appStarted);
        assertEquals(app.getString(R.string.config_server_host), app.serverHost);
        assertEquals(app.serverHost, BaseApplication.appConfig.uploadUrl);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, TruckApplication.tracker.contextRef.get());
        assertSame(activity, app.topActivity.get());
    }
}
