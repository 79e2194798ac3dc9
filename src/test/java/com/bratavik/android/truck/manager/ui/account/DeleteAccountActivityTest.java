package com.bratavik.android.truck.manager.ui.account;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.SecuritySettingActivity;
import com.bratavik.android.truck.manager.util.SessionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/** Deleting the account from the security settings, proven by a code sent to the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {

    private final Store store = TruckServer.start().store;
    private DeleteAccountActivity page;

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    @Before
    public void openFromTheSecuritySettings() {
        store.addAccount("goner", "Truck@123", "13800000077", "Leaving fleet", "g01", 0, false);
        TestSupport.signIn("goner");
        SecuritySettingActivity security = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        waitUntil(() -> SessionStore.getUserInfo() != null);
        security.findViewById(R.id.account_delete).performClick();
        Intent intent = shadowOf(security).getNextStartedActivity();
        page = Robolectric.buildActivity(DeleteAccountActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> store.deleteAccountCodes.containsKey("13800000077")
                && "验证已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCodeFromTheServerDeletesTheAccount() {
        ((EditText) page.findViewById(R.id.et_input_phone)).setText(store.deleteAccountCodes.get("13800000077"));
        page.findViewById(R.id.cv_go).performClick();

        waitUntil(page::isFinishing);
        assertFalse(store.accounts.containsKey("goner"));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeKeepsTheAccount() {
        String sent = store.deleteAccountCodes.get("13800000077");
        ((EditText) page.findViewById(R.id.et_input_phone)).setText(sent.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.cv_go).performClick();

        assertEquals("验证码不正确！", ShadowToast.getTextOfLatestToast());
        assertTrue(store.accounts.containsKey("goner"));
    }
}
