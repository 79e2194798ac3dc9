package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.TruckServer;

/**
 * The WeBank account screen as the balance check opens it, and the password check it asks again on
 * coming back. The WeBank service is not in the build: a right password gets "server busy".
 */
@RunWith(RobolectricTestRunner.class)
public class WeBankAccountActivityTest {

    private static CheckBalanceDialogActivity passwordTyped(Intent intent, String password) {
        CheckBalanceDialogActivity check = Robolectric.buildActivity(CheckBalanceDialogActivity.class, intent)
                .setup().get();
        ((EditText) check.findViewById(R.id.account_password)).setText(password);
        check.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        return check;
    }

    @Test
    public void comingBackAsksThePasswordAgainAndCancellingLeaves() {
        TestSupport.signIn("fleet01");
        TruckServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeBankAccountActivity.class)
                .putExtra("account", "6230580000001234").putExtra("name", "Li Lei")
                .putExtra("phone_number", "13800000001").putExtra("account_balance", "1250.00")
                .putExtra("username", "wb-lilei");
        ActivityController<WeBankAccountActivity> controller =
                Robolectric.buildActivity(WeBankAccountActivity.class, intent).setup();
        WeBankAccountActivity account = controller.get();
        assertEquals("1250.00", ((TextView) account.findViewById(R.id.account_money)).getText().toString());
        assertNull(shadowOf(account).getNextStartedActivity());

        controller.pause().stop().restart().start().resume();
        Intent checkIntent = shadowOf(account).getNextStartedActivity();
        assertEquals(CheckBalanceDialogActivity.class.getName(), checkIntent.getComponent().getClassName());
        assertEquals("6230580000001234", checkIntent.getStringExtra("weBankAccount"));

        CheckBalanceDialogActivity check = passwordTyped(checkIntent, "135790");
        assertEquals(account.getString(R.string.msg_server_busy), String.valueOf(ShadowToast.getTextOfLatestToast()));
        check.findViewById(R.id.cancel_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
        shadowOf(account).receiveResult(checkIntent, Activity.RESULT_CANCELED, null);
        assertTrue(account.isFinishing());
    }

    @Test
    public void aPasswordOfTheWrongLengthIsRefused() {
        TestSupport.signIn("fleet01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckBalanceDialogActivity.class)
                .putExtra("weBankAccount", "6230580000001234");
        CheckBalanceDialogActivity check = passwordTyped(intent, "1357");
        assertEquals(check.getString(R.string.msg_invalid_password_length_personal),
                String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(!check.isFinishing());
    }

    @Test
    public void theFaqOpensAsAPlainWebPage() {
        TestSupport.signIn("fleet01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeBankAccountActivity.class)
                .putExtra("account", "6230580000001234").putExtra("account_balance", "0.00");
        WeBankAccountActivity account = Robolectric.buildActivity(WeBankAccountActivity.class, intent).setup().get();
        account.findViewById(R.id.faq_btn).performClick();
        Intent faq = shadowOf(account).getNextStartedActivity();
        StaticWebViewActivity page = Robolectric.buildActivity(StaticWebViewActivity.class, faq).setup().get();
        assertTrue(faq.getStringExtra("PAGE_URL").startsWith("http"));
        assertEquals(faq.getStringExtra("PAGE_URL"), shadowOf(page.getWebView()).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
