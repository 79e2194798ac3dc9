package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.quickpay.ui.QuickPayCheckStandActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Developer settings of the "My" tab and the file browser they open. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsActivityTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    @Test
    public void theFileBrowserListsTheAppsFolder() {
        TestSupport.signIn("fleet01");
        DeveloperSettingsActivity settings = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        settings.findViewById(R.id.files_explorer).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FilesExplorerActivity.class.getName(), next.getComponent().getClassName());

        FilesExplorerActivity files = Robolectric.buildActivity(FilesExplorerActivity.class, next).setup().get();
        ListView list = files.findViewById(R.id.list_view);
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void thePayTestNeedsATransactionId() {
        TestSupport.signIn("fleet01");
        DeveloperSettingsActivity settings = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        settings.findViewById(R.id.pay_test).performClick();
        assertEquals("Please input transId", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPayTestSaysFailed() {
        TestSupport.signIn("fleet01");
        DeveloperSettingsActivity settings = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.input_transid)).setText("T900001");
        settings.findViewById(R.id.pay_test).performClick();
        QuickPayCheckStandActivity desk = Robolectric.buildActivity(QuickPayCheckStandActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // the check stand hands a failed payment (a wrong password) to its caller's onSuccess
        desk.onPayFailed("wrong pay password", null);
        assertEquals("Pay Failed:wrong pay password", ShadowToast.getTextOfLatestToast());
    }
}
