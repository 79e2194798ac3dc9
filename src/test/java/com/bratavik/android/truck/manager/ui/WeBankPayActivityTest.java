package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratavik.android.truck.manager.AppHost;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankPayRequestParamEntity;
import com.bratavik.android.truck.manager.ui.etc.EtcBillSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/** The WeBank wallet payment of an ETC order, as SelectPaymentTypeActivity starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Up.class)
public class WeBankPayActivityTest {

    @Test
    public void aShortPasswordIsRefusedBeforeAnythingIsSent() {
        TestSupport.signIn("fleet01");
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        WeBankPayActivity.startPayment(host, "E-none", 15050, new WeBankPayRequestParamEntity());
        Intent intent = shadowOf(host).getNextStartedActivity();
        WeBankPayActivity pay = Robolectric.buildActivity(WeBankPayActivity.class, intent).setup().get();

        assertFalse(pay.findViewById(R.id.btn_confirm).isEnabled());
        ((EditText) pay.findViewById(R.id.deal_password)).setText("12");
        assertTrue(pay.findViewById(R.id.btn_confirm).isEnabled());
        pay.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(pay.getString(R.string.msg_invalid_password_length_personal), ShadowToast.getTextOfLatestToast());
        // the refusal keeps the confirm button on: no request, and so no loading, was started
        assertTrue(pay.findViewById(R.id.btn_confirm).isEnabled());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /** Pays the order as SelectPaymentTypeActivity hands it over (etcPayType 1, the platform) and opens the result. */
    private WeBankPayResultActivity pay(String orderSn, long amount, String password) {
        WeBankPayRequestParamEntity request = new WeBankPayRequestParamEntity();
        request.setEtcPayType("1");
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        WeBankPayActivity.startPayment(host, orderSn, amount, request);
        WeBankPayActivity pay = Robolectric.buildActivity(WeBankPayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) pay.findViewById(R.id.deal_password)).setText(password);
        pay.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(WeBankPayResultActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(WeBankPayResultActivity.class, result).setup().get();
    }

    private static String text(WeBankPayResultActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaymentTheBankSettlesShowsThePaidResult() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        Store.EtcOrder order = store.addEtcOrder(List.of(store.addEtcBill("f01", 15050)));
        store.weBankPayPasswords.put("fleet01", "135790");
        store.weBankSettledOrders.add(order.orderSn);

        WeBankPayResultActivity result = pay(order.orderSn, order.amount, "135790");
        assertEquals(result.getString(R.string.label_pay_result_success), text(result, R.id.pay_result));
        assertEquals("150.50", text(result, R.id.pay_amount));
        assertEquals(order.orderSn, text(result, R.id.pay_trans_id));
        assertTrue(order.bills.get(0).paid);
    }

    @Test
    public void aPaymentTheBankHasNotSettledStaysInProcessAndUnpaid() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        Store.EtcOrder order = store.addEtcOrder(List.of(store.addEtcBill("f01", 15050)));
        store.weBankPayPasswords.put("fleet01", "135790");

        WeBankPayResultActivity result = pay(order.orderSn, order.amount, "135790");
        assertEquals(result.getString(R.string.label_pay_result_progressing), text(result, R.id.pay_result));
        assertFalse(order.bills.get(0).paid);
        // its go-back button leads up to the ETC bill summary
        result.findViewById(R.id.btn_goback).performClick();
        TestSupport.waitUntil(() -> true);
        assertEquals(EtcBillSummaryActivity.class.getName(), AppHost.Up.asked.getComponent().getClassName());
    }

    @Test
    public void anOrderTheServerRefusesShowsTheFailureWithItsMessage() {
        TestSupport.signIn("fleet01");
        WeBankPayResultActivity result = pay("E-none", 15050, "135790");
        assertEquals(result.getString(R.string.label_pay_result_fail, "no such order"), text(result, R.id.pay_result));
    }
}
