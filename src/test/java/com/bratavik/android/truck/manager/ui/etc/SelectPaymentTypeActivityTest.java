package com.bratavik.android.truck.manager.ui.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.HelperActivity;
import com.bratavik.android.truck.manager.ui.WeBankPayActivity;
import com.bratavik.android.truck.manager.util.UiUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/** Paying ETC bills with the WeBank wallet, as the bill pages start it through UiUtility. */
@RunWith(RobolectricTestRunner.class)
public class SelectPaymentTypeActivityTest {

    private SelectPaymentTypeActivity open(String billIdsJson) {
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString(SelectPaymentTypeActivity.EXTRA_BILL_JSON_ARRAY, billIdsJson);
        extras.putLong(SelectPaymentTypeActivity.EXTRA_BALANCE, 100000);
        UiUtility.startPaymentTypeActivity(host, SelectPaymentTypeActivity.PAY_STYLE_WEBANK_WALLET, extras);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SelectPaymentTypeActivity.class, intent).setup().get();
    }

    @Test
    public void theOrderOfTheChosenBillsGoesToWeBankPay() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        Store.EtcBill first = store.addEtcBill("f01", 12000);
        Store.EtcBill second = store.addEtcBill("f01", 3050);
        SelectPaymentTypeActivity activity = open("[\"" + first.id + "\",\"" + second.id + "\"]");
        TextView total = activity.findViewById(R.id.total_payment_num);
        TestSupport.waitUntil(() -> total.getText().toString().equals("150.50"));

        activity.findViewById(R.id.btn_confirm).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeBankPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("150.50", pay.getStringExtra("pay_amount"));
        assertTrue(store.etcOrders.containsKey(pay.getStringExtra("order_sn")));
        assertFalse(first.paid);
    }

    @Test
    public void billsAlreadyPaidCloseThePage() {
        TestSupport.signIn("fleet01");
        Store.EtcBill bill = TruckServer.start().store.addEtcBill("f01", 12000);
        bill.paid = true;
        SelectPaymentTypeActivity activity = open("[\"" + bill.id + "\"]");
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.msg_no_need_to_pay), ShadowToast.getTextOfLatestToast());
    }
}
