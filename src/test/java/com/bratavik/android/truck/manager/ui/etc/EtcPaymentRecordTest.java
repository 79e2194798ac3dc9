package com.bratavik.android.truck.manager.ui.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.adapter.GroupedExpandableAdapter;
import com.bratavik.android.truck.manager.net.entity.EtcOrderMonthlyEntity;
import com.bratavik.android.truck.manager.net.entity.OrderListEntity;
import com.bratavik.android.truck.manager.view.CustomPullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * The ETC payment records: the fleet's repayment orders summed by month, the newest month's orders,
 * and an order opening its detail. Nothing in the app starts the screen yet (AutoPaySettingActivity's
 * record button does nothing), so it is started with a plain intent.
 */
@RunWith(RobolectricTestRunner.class)
public class EtcPaymentRecordTest {

    private static ExpandableListView list(EtcPaymentRecordActivity page) {
        return ((CustomPullToRefreshExpandableListView) page.findViewById(R.id.record_list)).getRefreshableView();
    }

    @SuppressWarnings("unchecked")
    private static GroupedExpandableAdapter<EtcOrderMonthlyEntity, OrderListEntity> adapter(EtcPaymentRecordActivity page) {
        return (GroupedExpandableAdapter<EtcOrderMonthlyEntity, OrderListEntity>) list(page).getExpandableListAdapter();
    }

    private static YearMonth madeIn(Store.EtcOrder order) {
        return YearMonth.from(Instant.ofEpochMilli(order.createTime).atZone(ZoneId.systemDefault()));
    }

    /** Opens the screen once the store holds all its orders; it lists this month's orders of the fleet. */
    private static EtcPaymentRecordActivity openWithOrdersListed(Store store) {
        long orders = store.etcOrders.values().stream().filter(order -> order.bills.get(0).orgCode.equals("e01")
                && madeIn(order).equals(YearMonth.now())).count();
        EtcPaymentRecordActivity page = Robolectric.buildActivity(EtcPaymentRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EtcPaymentRecordActivity.class)).setup().get();
        TestSupport.waitUntil(() -> adapter(page).getGroupCount() > 0 && adapter(page).getChildren(0) != null
                && adapter(page).getChildren(0).size() == orders);
        assertEquals(YearMonth.now().getMonthValue(), adapter(page).getGroup(0).getMonth());
        return page;
    }

    private static void tapOrder(EtcPaymentRecordActivity page, Store.EtcOrder order) {
        int child = 0;
        while (!adapter(page).getChildren(0).get(child).getOrder().equals(order.orderSn)) {
            child++;
        }
        ExpandableListView list = list(page);
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        list.performItemClick(null, row, row);
    }

    @Test
    public void monthsSumTheirOrdersAndAnOrderOpensItsDetail() {
        TestSupport.signIn("enterprise01");
        Store store = TruckServer.start().store;
        Store.EtcOrder first = store.addEtcOrder(List.of(store.addEtcBill("e01", 9000)));
        Store.EtcOrder second = store.addEtcOrder(List.of(store.addEtcBill("e01", 2500)));
        Store.EtcOrder older = store.addEtcOrder(List.of(store.addEtcBill("e01", 4000)));
        older.createTime = ZonedDateTime.now().minusMonths(1).toInstant().toEpochMilli();
        store.addEtcOrder(List.of(store.addEtcBill("other-fleet", 7000)));
        second.createTime = first.createTime + 1000;

        EtcPaymentRecordActivity page = openWithOrdersListed(store);
        GroupedExpandableAdapter<EtcOrderMonthlyEntity, OrderListEntity> adapter = adapter(page);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            EtcOrderMonthlyEntity month = adapter.getGroup(i);
            long expected = 0;
            for (Store.EtcOrder order : store.etcOrders.values()) {
                expected += order.bills.get(0).orgCode.equals("e01") && madeIn(order).getYear() == month.getYear()
                        && madeIn(order).getMonthValue() == month.getMonth() ? order.amount : 0;
            }
            assertEquals(expected, month.getAmount());
        }
        assertEquals(second.orderSn, adapter.getChildren(0).get(0).getOrder());

        tapOrder(page, first);
        TestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ETCNormalOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.orderSn, detail.getStringExtra("etc_order_id"));
    }

    @Test
    public void anOrderGoneSinceTheListLoadedIsRefused() {
        TestSupport.signIn("enterprise01");
        Store store = TruckServer.start().store;
        Store.EtcOrder order = store.addEtcOrder(List.of(store.addEtcBill("e01", 3000)));
        EtcPaymentRecordActivity page = openWithOrdersListed(store);
        store.etcOrders.remove(order.orderSn);

        tapOrder(page, order);
        TestSupport.waitUntil(() -> "no such order".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
