package com.bratavik.android.truck.manager.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratavik.android.truck.manager.ui.HelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Outside pages (the privacy texts of the start screens...), opened without the session token. */
@RunWith(RobolectricTestRunner.class)
public class ExternalWebViewActivityTest {

    @Test
    public void anOutsidePageOpensWithItsTitle() {
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        ExternalWebViewActivity.openWebPage(host, "http://localhost:18765/h5/privacy", "Privacy", false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ExternalWebViewActivity page = Robolectric.buildActivity(ExternalWebViewActivity.class, intent).setup().get();
        assertEquals("Privacy", page.getPageTitle());
        assertEquals("http://localhost:18765/h5/privacy", page.getWebViewManager().getUrl());
    }

    @Test
    public void anEmptyLinkOpensNothing() {
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        ExternalWebViewActivity.openWebPage(host, "", "Privacy", false);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aPageOpenedOutsideAScreenLeavesTheAppsScreens() {
        ExternalWebViewActivity.openWebPage(RuntimeEnvironment.getApplication(), "http://localhost:18765/h5/privacy", "Privacy", false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK,
                intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
