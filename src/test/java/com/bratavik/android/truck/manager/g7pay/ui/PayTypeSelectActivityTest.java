package com.bratavik.android.truck.manager.g7pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.g7pay.G7PayException;
import com.bratavik.android.truck.manager.g7pay.G7PayManager;
import com.bratavik.android.truck.manager.g7pay.PayRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/** G7 pay as the ETC repayment page starts it through G7PayManager. */
@RunWith(RobolectricTestRunner.class)
public class PayTypeSelectActivityTest {

    /** G7PayManager keeps the first Application it saw; each test has a new one. */
    @Before
    public void forgetManager() throws Exception {
        Field instance = G7PayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private PayTypeSelectActivity startPay(String batch, String userId) throws G7PayException {
        Application app = RuntimeEnvironment.getApplication();
        G7PayManager.getInstance(app).startPay(new PayRequest.PayRequestBuilder().setShowProgress(false)
                .setOrderId(batch).setOrgCode("f01").setUserId(userId).build());
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PayTypeSelectActivity.class, intent).setup().get();
    }

    private TextView quickPayRow(PayTypeSelectActivity activity) {
        ListView list = activity.findViewById(R.id.select_content);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list).findViewById(R.id.pay_type_desc);
    }

    @Test
    public void withoutACardTheQuickPayRowLeadsToCardBinding() throws Exception {
        TestSupport.signIn("fleet01");
        Store.G7Batch batch = TruckServer.start().store.addG7Batch("u-1", 8800);
        PayTypeSelectActivity activity = startPay(batch.batch, "u-1");
        assertEquals(activity.getString(R.string.label_bind_card), quickPayRow(activity).getText().toString());
        // The card query ends with the loading dialog.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        ListView list = activity.findViewById(R.id.select_content);
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("page_code", -1));
        PayMainActivity main = Robolectric.buildActivity(PayMainActivity.class, next).setup().get();
        assertNotNull(main.getFragmentManager().findFragmentByTag("BankCardListFragment"));
    }

    @Test
    public void aBoundCardPaysTheBatchDirectly() throws Exception {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        Store.G7Batch batch = store.addG7Batch("u-2", 8800);
        store.boundCards.put("u-2", List.of(new Store.BoundCard("S1", "CMB", "CMB", "6225880012345678", "13800000000")));
        PayTypeSelectActivity activity = startPay(batch.batch, "u-2");
        TestSupport.waitUntil(() -> quickPayRow(activity).getText().toString().contains("5678"));

        shadowOf((ListView) activity.findViewById(R.id.select_content)).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("page_code", -1));
        assertEquals(8800, next.getLongExtra("pay_money", 0));
        assertEquals(batch.batch, next.getStringExtra("pay_batch"));
    }

    @Test(expected = G7PayException.class)
    public void aRequestWithoutUserIsRefused() throws Exception {
        startPay("B1", null);
    }

    @Test
    public void anUnknownBatchShowsNoChannels() throws Exception {
        TestSupport.signIn("fleet01");
        PayTypeSelectActivity activity = startPay("B-none", "u-3");
        // the server's refusal ends the loading dialog; the screen stays, without channels
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ListView list = activity.findViewById(R.id.select_content);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_container).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
