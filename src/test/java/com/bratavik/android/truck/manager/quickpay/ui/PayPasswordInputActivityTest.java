package com.bratavik.android.truck.manager.quickpay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/** The WeBank (WEPAY) pay password screen, opened by the cash desk for a WeBank balance that covers the amount. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordInputActivityTest {

    @Test
    public void theWeBankPasswordGoesEncryptedAndTheUnpaidTradeIsToldToTheCaller() {
        Store store = TruckServer.start().store;
        store.addAccount("wepay01", "Truck@123", "13800000093", "WeBank fleet", "wp01", 0, false);
        store.weBankBalance.put("wepay01", 8000L);
        store.weBankPayPasswords.put("wepay01", "246810");
        Store.PayOrder order = store.addPayOrder("wepay01", 5000);
        List<String> told = new ArrayList<>();
        QuickPayCheckStandActivity desk =
                QuickPayPasswordInputActivityTest.openDesk(TestSupport.signIn("wepay01").getToken(), order, 3, told);

        // WeBank covers the amount and is chosen first; an empty password is refused on the spot.
        desk.findViewById(R.id.confirm_pay).performClick();
        Intent intent = shadowOf(desk).getNextStartedActivity();
        PayPasswordInputActivity screen = Robolectric.buildActivity(PayPasswordInputActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals(screen.getString(R.string.msg_password_null), ShadowToast.getTextOfLatestToast());

        // The password goes out under the key and factor of the security call; the bank takes the
        // payment in but has not paid it, and the desk closes telling the caller so.
        ((EditText) screen.findViewById(R.id.deal_password)).setText("246810");
        screen.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals(1, QuickPayPasswordInputActivityTest.payRequests(store, order).size());
        ShadowActivity result = shadowOf(screen);
        assertEquals(3, result.getResultIntent().getIntExtra("pay_result", 0));
        shadowOf(desk).receiveResult(intent, result.getResultCode(), result.getResultIntent());
        TestSupport.waitUntil(desk::isFinishing);
        assertEquals(List.of("exception not paid yet"), told);
        assertFalse(order.paid);
    }

    @Test
    public void aWrongWeBankPasswordEndsThePaymentWithTheBanksReason() {
        Store store = TruckServer.start().store;
        store.addAccount("wepay02", "Truck@123", "13800000095", "WeBank fleet", "wp02", 0, false);
        store.weBankBalance.put("wepay02", 8000L);
        store.weBankPayPasswords.put("wepay02", "246810");
        Store.PayOrder order = store.addPayOrder("wepay02", 5000);
        List<String> told = new ArrayList<>();
        QuickPayCheckStandActivity desk =
                QuickPayPasswordInputActivityTest.openDesk(TestSupport.signIn("wepay02").getToken(), order, 3, told);
        desk.findViewById(R.id.confirm_pay).performClick();
        Intent intent = shadowOf(desk).getNextStartedActivity();
        PayPasswordInputActivity screen = Robolectric.buildActivity(PayPasswordInputActivity.class, intent).setup().get();

        // The bank refuses the password (401, a password-error code); the desk closes telling the caller why.
        ((EditText) screen.findViewById(R.id.deal_password)).setText("135790");
        screen.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil(screen::isFinishing);
        ShadowActivity result = shadowOf(screen);
        shadowOf(desk).receiveResult(intent, result.getResultCode(), result.getResultIntent());
        TestSupport.waitUntil(desk::isFinishing);
        assertEquals(List.of("exception wrong pay password"), told);
        assertEquals(0, QuickPayPasswordInputActivityTest.payRequests(store, order).size());
    }
}
