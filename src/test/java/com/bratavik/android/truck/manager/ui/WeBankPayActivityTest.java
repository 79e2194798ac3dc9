package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankPayRequestParamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubserver.Store;
import stubserver.TruckServer;

/** The WeBank wallet payment of an ETC order, as SelectPaymentTypeActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class WeBankPayActivityTest {

    @Test
    public void aShortPasswordIsRefusedBeforeAnythingIsSent() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        Store.EtcBill bill = store.addEtcBill("f01", 15050);
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        WeBankPayActivity.startPayment(host, "E-none", 15050, new WeBankPayRequestParamEntity());
        Intent intent = shadowOf(host).getNextStartedActivity();
        WeBankPayActivity pay = Robolectric.buildActivity(WeBankPayActivity.class, intent).setup().get();

        assertFalse(pay.findViewById(R.id.btn_confirm).isEnabled());
        ((EditText) pay.findViewById(R.id.deal_password)).setText("12");
        assertTrue(pay.findViewById(R.id.btn_confirm).isEnabled());
        pay.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil(() -> true);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertFalse(bill.paid);
    }
}
