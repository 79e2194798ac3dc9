package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/** Changing the password (settings of an enterprise user, or the security settings). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    private Store.Account account;
    private ChangePasswordActivity activity;

    @Before
    public void signInAndOpen() {
        account = TruckServer.start().store.addAccount("pwuser", "Truck@123", "13800000009", "Password fleet",
                "p01", 1, false);
        TestSupport.signIn("pwuser");
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    private void fill(String oldPassword, String newPassword, String confirm) {
        ((EditText) activity.findViewById(R.id.old_password)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.new_password)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.confirm_password)).setText(confirm);
    }

    private String alert() {
        return ((TextView) activity.findViewById(R.id.label_alert)).getText().toString();
    }

    @Test
    public void theServerTakesTheNewPassword() {
        fill("Truck@123", "Fleet#2024", "Fleet#2024");
        assertTrue(activity.findViewById(R.id.submit_passwrod).isEnabled());
        activity.findViewById(R.id.submit_passwrod).performClick();

        waitUntil(() -> "Fleet#2024".equals(account.password) && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.message_change_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.old_password)).getText().toString());
    }

    @Test
    public void shortOrDifferentNewPasswordsCannotBeSent() {
        fill("Truck@123", "abc", "abc");
        assertFalse(activity.findViewById(R.id.submit_passwrod).isEnabled());
        assertEquals(activity.getString(R.string.label_password_length_not_enough), alert());

        fill("Truck@123", "Fleet#2024", "Fleet#2025");
        assertFalse(activity.findViewById(R.id.submit_passwrod).isEnabled());
        assertEquals(activity.getString(R.string.label_password_not_equal), alert());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() {
        fill("Wrong@123", "Fleet#2024", "Fleet#2024");
        activity.findViewById(R.id.submit_passwrod).performClick();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_message) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.content_message);
        assertEquals("the old password is wrong", message.getText().toString());
        assertEquals("Truck@123", account.password);
    }
}
