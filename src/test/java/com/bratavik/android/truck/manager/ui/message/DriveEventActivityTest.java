package com.bratavik.android.truck.manager.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.notification.NotificationDetailByTruckActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/** The drive-event list and its search (nothing in the app starts them: started as their start() does). */
@RunWith(RobolectricTestRunner.class)
public class DriveEventActivityTest {

    private Store store;

    @Before
    public void setUp() {
        // no app database open yet (ORMLite keeps its helper in a static, with the rows of the tests before)
        OpenHelperManager.setHelper(null);
        TestSupport.bindResolveGpsService();
        TestSupport.signIn("fleet01");
        store = TruckServer.start().store;
        store.followedTrucks.clear();
        store.driveEventsDeletedAt.clear();
    }

    @Test
    public void listShowsEachTruckAndOpensItsEvents() {
        DriveEventActivity activity = openList();
        assertEquals(List.of("川A12345", "川B23456", "川C34567"), plates(activity));
        assertEquals(" 2 ", rowText(activity, 0, R.id.unread_count));

        ListView list = activity.findViewById(R.id.summary_notification);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationDetailByTruckActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t102", intent.getStringExtra("id"));
        assertEquals("川B23456", intent.getStringExtra("title"));
    }

    @Test
    public void pinningMovesTheTruckToTheTop() {
        DriveEventActivity activity = openList();
        row(activity, 1).findViewById(R.id.ll_fix_top).performClick();
        TestSupport.waitUntil(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("川B23456", "川A12345", "川C34567"), plates(activity));
        assertTrue(store.followedTrucks.contains("fleet01/t102"));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.icon_follow).getVisibility());
    }

    @Test
    public void unpinningPutsTheOldestTruckBackAtTheEnd() {
        DriveEventActivity activity = openList();
        row(activity, 2).findViewById(R.id.ll_fix_top).performClick();
        TestSupport.waitUntil(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("川C34567", "川A12345", "川B23456"), plates(activity));

        row(activity, 0).findViewById(R.id.ll_fix_top).performClick();
        TestSupport.waitUntil(() -> "取消置顶".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("川A12345", "川B23456", "川C34567"), plates(activity));
    }

    @Test
    public void deleteRemovesTheRowHereAndOnTheServer() {
        DriveEventActivity activity = openList();
        row(activity, 0).findViewById(R.id.btn_delete).performClick();
        TestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("川B23456", "川C34567"), plates(activity));
        assertTrue(store.driveEventsDeletedAt.containsKey("fleet01/t101"));
    }

    @Test
    public void refusedDeleteKeepsTheRow() {
        DriveEventActivity activity = openList();
        store.sessions.clear();
        row(activity, 0).findViewById(R.id.btn_delete).performClick();
        TestSupport.waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("川A12345", "川B23456", "川C34567"), plates(activity));
    }

    @Test
    public void callingTheDriverOfATruckWithoutOneSaysSo() {
        DriveEventActivity activity = openList();
        row(activity, 0).findViewById(R.id.call_driver).performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ContactServiceDialog") != null);
    }

    @Test
    public void searchFromTheTitleBarFindsATruckAndOpensItsEvents() {
        DriveEventActivity activity = openList();
        activity.findViewById(R.id.title_right).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DriveEventSearchActivity search = Robolectric.buildActivity(DriveEventSearchActivity.class, intent).setup().get();

        ((EditText) search.findViewById(R.id.et_search_content)).setText("B234");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.rv_list);
        TestSupport.waitUntil(() -> results.getAdapter().getItemCount() == 1);
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        View first = results.getLayoutManager().findViewByPosition(0);
        assertEquals("川B23456", ((TextView) first.findViewById(R.id.car_number)).getText().toString());
        first.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(NotificationDetailByTruckActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t102", open.getStringExtra("id"));
    }

    @Test
    public void searchNeedsAPlateAndSaysWhenNoTruckMatches() {
        DriveEventSearchActivity search = Robolectric.buildActivity(DriveEventSearchActivity.class).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索车牌号", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search_content)).setText("沪C");
        search.findViewById(R.id.tv_search).performClick();
        View empty = search.findViewById(R.id.empty_view);
        TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertFalse(search.isFinishing());
    }

    private DriveEventActivity openList() {
        DriveEventActivity activity = Robolectric.buildActivity(DriveEventActivity.class).setup().get();
        TestSupport.waitUntil(() -> plates(activity).size() >= 2);
        return activity;
    }

    private View row(DriveEventActivity activity, int position) {
        ListView list = activity.findViewById(R.id.summary_notification);
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(DriveEventActivity activity, int position, int id) {
        return String.valueOf(((TextView) row(activity, position).findViewById(id)).getText());
    }

    private List<String> plates(DriveEventActivity activity) {
        List<String> plates = new ArrayList<>();
        ListView list = activity.findViewById(R.id.summary_notification);
        // The list has a footer row (no plate) after the trucks.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View plate = list.getAdapter().getView(i, null, list).findViewById(R.id.car_number);
            if (plate != null) {
                plates.add(String.valueOf(((TextView) plate).getText()));
            }
        }
        return plates;
    }
}
