package com.bratavik.android.truck.manager.ui.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.net.entity.EtcAwaitingOrderEntity;
import com.bratavik.android.truck.manager.net.entity.EtcNewBillSummaryEntity;
import com.bratavik.android.truck.manager.ui.HelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Predicate;

import stubserver.Store;
import stubserver.TruckServer;

/** The fleet's ETC bills, as the H5 plugin's startETCBillsPage opens them. */
@RunWith(RobolectricTestRunner.class)
public class EtcBillSummaryActivityTest {

    private EtcBillSummaryActivity open() {
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        EtcBillSummaryActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(EtcBillSummaryActivity.class, intent).setup().get();
    }

    @Test
    public void overdueBillsShowTheirSumWithLateFees() {
        TestSupport.signIn("enterprise01");
        Store store = TruckServer.start().store;
        store.addEtcBill("e01", 12000);
        Store.EtcBill late = store.addEtcBill("e01", 3050);
        late.overdue = true;
        late.lateFee = 100;
        EtcBillSummaryActivity activity = open();
        TextView total = activity.findViewById(R.id.total_over_date);
        TestSupport.waitUntil(() -> total.length() > 0);
        assertEquals("31.50", total.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.over_date_bill_layout).getVisibility());
        TestSupport.waitUntil(() -> activity.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFleetWithoutBillsHasNothingToPay() {
        TruckServer.start().store.addAccount("etc-none", "Truck@123", "13800000009", "No bills", "n01", 0, false);
        TestSupport.signIn("etc-none");
        EtcBillSummaryActivity activity = open();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.btn_pay).getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.over_date_bill_layout).getVisibility());
    }

    /** The list's first row whose item passes the test, -1 when none does. */
    private static int row(ListView list, Predicate<Object> test) {
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (test.test(list.getAdapter().getItem(row))) {
                return row;
            }
        }
        return -1;
    }

    /** The list's row of the first awaiting order, -1 when it lists none. */
    private static int orderRow(ListView list) {
        return row(list, item -> item instanceof EtcAwaitingOrderEntity);
    }

    /** Whether the list offers the bill as a row to pay. */
    private static boolean offers(ListView list, Store.EtcBill bill) {
        return row(list, item -> item instanceof EtcNewBillSummaryEntity
                && ((EtcNewBillSummaryEntity) item).getId().equals(bill.id)) >= 0;
    }

    @Test
    public void aSuspendedOrderHoldsItsBillUntilItIsCancelledOffThePage() {
        TestSupport.signIn("enterprise01");
        Store store = TruckServer.start().store;
        Store.EtcBill free = store.addEtcBill("e01", 2000);
        Store.EtcBill ordered = store.addEtcBill("e01", 4500);
        Store.EtcOrder order = store.addEtcOrder(List.of(ordered));
        EtcBillSummaryActivity activity = open();
        ListView list = activity.findViewById(R.id.list_summary);
        TestSupport.waitUntil(() -> orderRow(list) >= 0 && offers(list, free));
        assertFalse(offers(list, ordered));
        View cancel = list.getAdapter().getView(orderRow(list), null, list).findViewById(R.id.order_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        TestSupport.waitUntil(() -> orderRow(list) < 0 && offers(list, ordered));
        assertFalse(store.etcOrders.containsKey(order.orderSn));
    }
}
