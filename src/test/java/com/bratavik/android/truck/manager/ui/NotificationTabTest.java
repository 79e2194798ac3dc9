package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.ui.notification.NotificationDetailByTruckActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.TruckServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationTabTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // no app database open yet (ORMLite keeps its helper in a static, with the rows of the tests before)
        OpenHelperManager.setHelper(null);
        TestSupport.bindResolveGpsService();
        TestSupport.signIn("fleet01");
        TruckServer.start().store.notices.forEach(notice -> notice.read = false);
        // The page shows its alert (car event) version, not the driver book the NC2018 switch opens.
        TruckServer.start().store.appSwitches.remove("NC2018");
        RomCacheUtils.setSwitch3Enabled(false);
        RomCacheUtils.setSwitch4Enabled(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mainTabs().setCurrentTab(1);
        TestSupport.waitUntil(() -> plates().contains("川A12345") && plates().contains("川B23456"));
    }

    @Test
    public void tabListsEachTruckWithItsUnreadCount() {
        assertTrue(plates().contains("川A12345"));
        assertTrue(plates().contains("川B23456"));
        assertEquals("2", rowTexts(R.id.unread_count, "川A12345"));
        assertEquals("1", rowTexts(R.id.unread_count, "川B23456"));
        // the time of the truck's latest notice (the server sends it in seconds)
        long latest = TruckServer.start().store.notices.stream().filter(notice -> notice.carNum.equals("川A12345"))
                .mapToLong(notice -> notice.createTime).max().getAsLong();
        assertEquals(DateTimeUtils.formatSmartDate(activity, latest / 1000, true), rowTexts(R.id.date_notification, "川A12345"));
        assertTrue(activity.isMarkReadEnabled());
        // 川C34567's latest notice names the place where it happened, once its position is resolved
        TestSupport.waitUntil(() -> plates().contains("川C34567"));
        rowTexts(R.id.desc_notification, "川C34567");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitUntil(() -> rowTexts(R.id.desc_notification, "川C34567").startsWith("Braked from 70 to 20 km/h, 成都市西北"));
    }

    @Test
    public void markAllReadClearsTheUnreadCountsHereAndOnTheServer() {
        activity.findViewById(R.id.btn_mark_read).performClick();
        TestSupport.waitUntil(() -> !activity.isMarkReadEnabled());
        assertEquals(View.INVISIBLE, row("川A12345").findViewById(R.id.unread_count).getVisibility());
        assertTrue(TruckServer.start().store.notices.stream().allMatch(notice -> notice.read));
    }

    @Test
    public void refusedMarkAllReadKeepsTheUnreadCounts() {
        // The session ended on the server: it refuses the request.
        TruckServer.start().store.sessions.clear();
        View button = activity.findViewById(R.id.btn_mark_read);
        button.performClick();
        // (the tab's web part may toast its engine too)
        TestSupport.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.msg_make_all_read_failed)));
        assertTrue(button.isEnabled());
        assertEquals("2", rowTexts(R.id.unread_count, "川A12345"));
        assertTrue(TruckServer.start().store.notices.stream().noneMatch(notice -> notice.read));
    }

    @Test
    public void tappingATruckOpensItsNoticesOfToday() {
        List<String> contents = noticesOfToday("川A12345");
        assertTrue(contents.contains("Idling for 20 minutes"));
        assertFalse(contents.contains("Driving for 4 hours"));
        // 川C34567's two, at any hour of the day
        TestSupport.waitUntil(() -> plates().contains("川C34567"));
        assertEquals(2, noticesOfToday("川C34567").size());
    }

    @Test
    public void aFingersPullOnTheListReloadsIt() {
        // 川B23456's notice was read elsewhere
        TruckServer.start().store.notices.stream().filter(notice -> notice.carNum.equals("川B23456"))
                .forEach(notice -> notice.read = true);
        // a load that left before the notice was read may land after the pull's: the finger then pulls again
        TestSupport.pullUntil(activity, R.id.notification_refresh, R.id.summary_notification,
                () -> row("川B23456").findViewById(R.id.unread_count).getVisibility() == View.INVISIBLE);
    }

    private List<String> noticesOfToday(String plate) {
        ListView list = activity.findViewById(R.id.summary_notification);
        int position = plates().indexOf(plate);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(plate, intent.getStringExtra("title"));

        NotificationDetailByTruckActivity detail =
                Robolectric.buildActivity(NotificationDetailByTruckActivity.class, intent).setup().get();
        ExpandableListView details = detail.findViewById(R.id.detail_list);
        TestSupport.waitUntil(() -> details.getExpandableListAdapter() != null
                && details.getExpandableListAdapter().getGroupCount() > 0);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < details.getExpandableListAdapter().getGroupCount(); i++) {
            contents.add(((TrucksNotificationDetail) details.getExpandableListAdapter().getGroup(i)).getContentDesc());
        }
        return contents;
    }

    /** The activity's own tabs (the notification page holds a TabHost of its own, inside the pager). */
    private TabHost mainTabs() {
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.fragments_pager).getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof TabHost) {
                return (TabHost) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no main tabs");
    }

    private View row(String plate) {
        ListView list = activity.findViewById(R.id.summary_notification);
        int position = plates().indexOf(plate);
        return list.getAdapter().getView(position, null, list);
    }

    private String rowTexts(int id, String plate) {
        return String.valueOf(((TextView) row(plate).findViewById(id)).getText());
    }

    private List<String> plates() {
        List<String> plates = new ArrayList<>();
        ListView list = activity.findViewById(R.id.summary_notification);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View plate = list.getAdapter().getView(i, null, list).findViewById(R.id.car_number);
            if (plate != null) {
                plates.add(String.valueOf(((TextView) plate).getText()));
            }
        }
        return plates;
    }
}
