package com.bratavik.android.truck.manager.ui.etc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.net.entity.BillOrderDetailListEntity;
import com.bratavik.android.truck.manager.net.entity.EtcSingleCardSingleDayBillEntity;
import com.bratavik.android.truck.manager.net.entity.RePayOrderListItemEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/** An ETC repayment order's bills, a bill's cards, then one card's passages of the day, as the detail pages open each other. */
@RunWith(RobolectricTestRunner.class)
public class EtcBillDetailTest {

    private static EtcNormalBillDetailActivity open(String billId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EtcNormalBillDetailActivity.class);
        intent.putExtra("bill_id", billId);
        intent.putExtra("bill_num", "EB" + billId);
        return Robolectric.buildActivity(EtcNormalBillDetailActivity.class, intent).setup().get();
    }

    private static int rows(ListView list, Class<?> type) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows += type.isInstance(list.getAdapter().getItem(i)) ? 1 : 0;
        }
        return rows;
    }

    /** Taps the first row of that type; the list's rows also hold its header and pull views. */
    private static void tapFirst(ListView list, Class<?> type) {
        ListAdapter adapter = list.getAdapter();
        int row = 0;
        while (!type.isInstance(adapter.getItem(row))) {
            row++;
        }
        list.performItemClick(null, row, row);
    }

    @Test
    public void anOrdersBillListsItsCardsAndACardShowsItsPassagesOfTheDay() {
        TestSupport.signIn("enterprise01");
        Store store = TruckServer.start().store;
        Store.EtcBill bill = store.addEtcBill("e01", 9000);
        store.addEtcPassage(bill, "1401001", "京A12345", "Beijing East", "Tianjin West", 5000);
        store.addEtcPassage(bill, "1401001", "京A12345", "Tianjin West", "Beijing East", 2500);
        store.addEtcPassage(bill, "1401002", "京B54321", "Beijing East", "Langfang", 1500);
        Store.EtcOrder order = store.addEtcOrder(List.of(bill));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ETCNormalOrderDetailActivity.class)
                .putExtra("etc_order_id", order.orderSn);
        ETCNormalOrderDetailActivity orderPage = Robolectric.buildActivity(ETCNormalOrderDetailActivity.class, intent)
                .setup().get();
        ListView bills = ((PullToRefreshListView) orderPage.findViewById(R.id.detail_list)).getRefreshableView();
        TestSupport.waitUntil(() -> rows(bills, RePayOrderListItemEntity.class) == 1);
        tapFirst(bills, RePayOrderListItemEntity.class);

        EtcNormalBillDetailActivity detail = Robolectric.buildActivity(EtcNormalBillDetailActivity.class,
                shadowOf(orderPage).getNextStartedActivity()).setup().get();
        ListView cards = ((PullToRefreshListView) detail.findViewById(R.id.detail_list)).getRefreshableView();
        TestSupport.waitUntil(() -> rows(cards, BillOrderDetailListEntity.class) == 2);
        assertEquals("90.00", ((TextView) detail.findViewById(R.id.debt_count)).getText().toString());
        tapFirst(cards, BillOrderDetailListEntity.class);

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("1401001", next.getStringExtra("card_num"));
        SingleCardSingleDayBillActivity day = Robolectric.buildActivity(SingleCardSingleDayBillActivity.class, next)
                .setup().get();
        ListView passages = ((PullToRefreshListView) day.findViewById(R.id.list_view)).getRefreshableView();
        TestSupport.waitUntil(() -> rows(passages, EtcSingleCardSingleDayBillEntity.class) == 2);
    }

    @Test
    public void anotherFleetsBillIsRefused() {
        TestSupport.signIn("enterprise01");
        Store.EtcBill bill = TruckServer.start().store.addEtcBill("other-fleet", 9000);
        EtcNormalBillDetailActivity detail = open(bill.id);
        TestSupport.waitUntil(() -> "no such bill".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("0.00", ((TextView) detail.findViewById(R.id.debt_count)).getText().toString());
    }

    @Test
    public void anOverdueBillAddsItsLateFee() {
        TestSupport.signIn("enterprise01");
        Store store = TruckServer.start().store;
        Store.EtcBill bill = store.addEtcBill("e01", 3000);
        bill.overdue = true;
        bill.lateFee = 150;
        store.addEtcPassage(bill, "1401009", "京C00009", "Beijing East", "Tianjin West", 3000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ETCOverdueBillDetailActivity.class)
                .putExtra("bill_num", "EB" + bill.id).putExtra("bill_id", bill.id);
        ETCOverdueBillDetailActivity detail = Robolectric.buildActivity(ETCOverdueBillDetailActivity.class, intent)
                .setup().get();
        ListView cards = ((PullToRefreshListView) detail.findViewById(R.id.detail_list)).getRefreshableView();
        TestSupport.waitUntil(() -> rows(cards, BillOrderDetailListEntity.class) == 1);
        assertEquals("31.50", ((TextView) detail.findViewById(R.id.first_left_label_value)).getText().toString());
    }
}
