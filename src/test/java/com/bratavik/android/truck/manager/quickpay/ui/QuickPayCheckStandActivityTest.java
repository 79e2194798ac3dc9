package com.bratavik.android.truck.manager.quickpay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.cashdesk.CashDeskParams;
import com.bratavik.android.truck.manager.cashdesk.CheckStandLauncher;
import com.bratavik.android.truck.manager.ui.HelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/** The cash desk as the H5 pages open it through CheckStandLauncher. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayCheckStandActivityTest {

    private QuickPayCheckStandActivity open(String token, Store.PayOrder order) {
        return open(token, order.tradeNo, order.amount);
    }

    private QuickPayCheckStandActivity open(String token, String tradeNo, long amount) {
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        CashDeskParams params = new CashDeskParams.Builder()
                .setOrderId(token)
                .setCashierName(tradeNo)
                .setAuthToken(String.valueOf(amount))
                .build();
        CheckStandLauncher.getInstance().launch(host, params);
        Intent next = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(QuickPayCheckStandActivity.class, next).setup().get();
    }

    @Test
    public void weBankWithoutBalanceCantBeChosenAndAlipayEndsUnpaid() {
        String token = TestSupport.signIn("fleet01").getToken();
        TruckServer.start().store.weBankBalance.remove("fleet01");
        TruckServer.start().store.witnessAccounts.remove("fleet01");
        Store.PayOrder order = TruckServer.start().store.addPayOrder("fleet01", 5000);
        QuickPayCheckStandActivity desk = open(token, order);
        ListView channels = desk.findViewById(R.id.pay_type_list);
        TestSupport.waitUntil(() -> channels.getAdapter().getCount() == 3);

        // The WeBank row lacks balance: tapping it keeps the default choice, Alipay (no WeChat app here).
        shadowOf(channels).performItemClick(0);
        desk.findViewById(R.id.confirm_pay).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> desk.getString(R.string.label_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.paid);
        assertFalse(desk.isFinishing());
    }

    @Test
    public void aTradeTheDeskDoesNotHoldIsRefusedWithTheDesksMessage() {
        String token = TestSupport.signIn("fleet01").getToken();
        QuickPayCheckStandActivity desk = open(token, "T-unknown", 5000);
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("the trade does not exist", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) desk.findViewById(R.id.pay_type_list)).getAdapter().getCount());
    }

    @Test
    public void anExpiredSessionGetsNoChannels() {
        Store.PayOrder order = TruckServer.start().store.addPayOrder("fleet01", 5000);
        QuickPayCheckStandActivity desk = open("expired-token", order);
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, ((ListView) desk.findViewById(R.id.pay_type_list)).getAdapter().getCount());
    }
}
