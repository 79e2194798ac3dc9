package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.view.ContactServiceDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TruckServer;

/** The about page of the "My" tab: the version check and the customer service call. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    private AboutActivity open() {
        TestSupport.signIn("fleet01");
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @After
    public void resetServer() {
        TruckServer.start().store.latestVersionCode = 3890;
    }

    @Test
    public void theVersionCheckSaysTheAppIsTheLatestOrOffersTheUpgrade() {
        AboutActivity about = open();
        about.findViewById(R.id.upgrade_settings).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_message) != null);
        assertEquals(about.getString(R.string.msg_current_version_is_latest),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_message)).getText().toString());

        TruckServer.start().store.latestVersionCode = 3900;
        TruckServer.start().store.latestVersionDesc = "Faster maps";
        about.findViewById(R.id.upgrade_settings).performClick();
        waitUntil(() -> about.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass().getSimpleName().equals("UpgradeDialog")));
    }

    @Test
    public void contactUsDialsTheCustomerService() {
        AboutActivity about = open();
        about.findViewById(R.id.contact_us).performClick();
        waitUntil(() -> about.getSupportFragmentManager().findFragmentByTag("ContactServiceDialog") != null);
        Fragment dialog = about.getSupportFragmentManager().findFragmentByTag("ContactServiceDialog");
        assertEquals(ContactServiceDialog.class, dialog.getClass());
        ((ContactServiceDialog) dialog).getDialog().findViewById(R.id.btn_positive).performClick();

        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }
}
