package com.bratavik.android.truck.manager.ui.doublecheck;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.SecuritySettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.TruckServer;

/** Turning on the double check (an SMS code on new devices) from the security settings. */
@RunWith(RobolectricTestRunner.class)
public class DoubleCheckMainActivityTest {

    private final Store store = TruckServer.start().store;
    private DoubleCheckMainActivity activity;

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    @Before
    public void openFromTheSecuritySettings() {
        store.doubleValidation.remove("fleet01");
        TestSupport.signIn("fleet01");
        SecuritySettingActivity security = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        // The security settings' switch starts it this way.
        DoubleCheckMainActivity.start(security, DoubleCheckMainActivity.MODE_LOGIN, 10009);
        Intent intent = shadowOf(security).getNextStartedActivity();
        activity = Robolectric.buildActivity(DoubleCheckMainActivity.class, intent).setup().get();
        activity.findViewById(R.id.open_now).performClick();
        waitUntil(() -> activity.findViewById(R.id.edit_code) != null && store.doubleValidationCodes.containsKey("fleet01"));
    }

    private void confirm(String code) {
        ((EditText) activity.findViewById(R.id.edit_code)).setText(code);
        activity.findViewById(R.id.btn_ensure).performClick();
    }

    @Test
    public void theCodeSentByTheServerTurnsTheCheckOn() {
        confirm(store.doubleValidationCodes.get("fleet01"));

        waitUntil(() -> activity.findViewById(R.id.result_success) != null);
        assertTrue(store.doubleValidation.get("fleet01"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        String sent = store.doubleValidationCodes.get("fleet01");
        confirm(sent.equals("000000") ? "111111" : "000000");

        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_message) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.content_message);
        assertEquals("the code is wrong", message.getText().toString());
        assertNull(store.doubleValidation.get("fleet01"));
    }
}
