package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * The forgotten password: nothing in the built app starts it, so it opens with a plain intent;
 * its three confirm steps (account, SMS code, new password) then run against the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private Store store;
    private ForgotPasswordActivity activity;

    @Before
    public void open() {
        store = TruckServer.start().store;
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    @After
    public void letTheClicksSettle() {
        waitUntil(() -> true);
    }

    private View step(String tag) {
        waitUntil(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private String sentCode(String username) {
        for (Map.Entry<String, String[]> reset : store.passwordResets.entrySet()) {
            if (reset.getValue()[0].equals(username) && !reset.getValue()[1].isEmpty()) {
                return reset.getValue()[1];
            }
        }
        throw new AssertionError("no code sent to " + username);
    }

    private String dialogMessage() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_message)).getText().toString();
    }

    private View askCodeFor(String username) {
        View account = step("ConfirmAccountFragment");
        ((EditText) account.findViewById(R.id.edit_code)).setText(username);
        account.findViewById(R.id.btn_next).performClick();
        return account;
    }

    @Test
    public void theCodeToTheBoundPhoneSetsANewPassword() {
        Store.Account account = store.addAccount("forgot01", "Truck@123", "13800000021", "Forgot fleet", "fg1", 0, false);
        View accountStep = askCodeFor("forgot01");
        assertFalse(accountStep.findViewById(R.id.btn_next).isEnabled());

        View codeStep = step("ConfirmAuthCodeFragment");
        assertTrue(((TextView) codeStep.findViewById(R.id.text_alert_msg)).getText().toString().contains("0021"));
        ((EditText) codeStep.findViewById(R.id.edit_code)).setText(sentCode("forgot01"));
        codeStep.findViewById(R.id.btn_ensure).performClick();

        View passwordStep = step("ConfirmPasswordFragment");
        EditText password = passwordStep.findViewById(R.id.txt_password_input);
        EditText confirm = passwordStep.findViewById(R.id.txt_password_confirm);
        View sure = passwordStep.findViewById(R.id.btn_sure);
        TextView alert = passwordStep.findViewById(R.id.text_alert_msg);
        password.setText("abc");
        confirm.setText("abc");
        assertFalse(sure.isEnabled());
        assertEquals(activity.getString(R.string.label_password_length_not_enough), alert.getText().toString());
        password.setText("Fleet#2024");
        confirm.setText("Fleet#2025");
        assertFalse(sure.isEnabled());
        assertEquals(activity.getString(R.string.label_password_not_equal), alert.getText().toString());
        confirm.setText("Fleet#2024");
        assertTrue(sure.isEnabled());
        sure.performClick();

        step("ConfirmResultFragment").findViewById(R.id.btn_result_ok).performClick();
        assertEquals("Fleet#2024", account.password);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownAccountOrOneWithoutPhoneGetsNoCode() {
        store.addAccount("forgot02", "Truck@123", "", "No phone fleet", "fg2", 0, false);
        askCodeFor("nobody");
        assertEquals(activity.getString(R.string.label_username_error), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        askCodeFor("forgot02");
        assertEquals(activity.getString(R.string.label_phone_not_bind), dialogMessage());
        assertTrue(store.passwordResets.values().stream().noneMatch(reset -> reset[0].equals("forgot02")));
    }

    @Test
    public void aWrongCodeDoesNotOpenThePasswordStep() {
        store.addAccount("forgot03", "Truck@123", "13800000023", "Forgot fleet", "fg3", 0, false);
        askCodeFor("forgot03");
        View codeStep = step("ConfirmAuthCodeFragment");
        String code = sentCode("forgot03");
        ((EditText) codeStep.findViewById(R.id.edit_code)).setText(code.equals("000000") ? "111111" : "000000");
        codeStep.findViewById(R.id.btn_ensure).performClick();

        assertEquals(activity.getString(R.string.message_error_auth_code), dialogMessage());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ConfirmPasswordFragment"));
        assertEquals("Truck@123", store.accounts.get("forgot03").password);
    }
}
