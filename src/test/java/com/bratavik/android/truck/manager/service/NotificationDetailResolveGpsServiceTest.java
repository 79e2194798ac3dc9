package com.bratavik.android.truck.manager.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.ui.TruckNotificationDetailActivity;
import com.bratavik.android.truck.manager.ui.notification.NotificationDetailByTruckActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.IntStream;

/** Reverse geocoding of the notices' positions: the bound queue service and the started batch service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDetailResolveGpsServiceTest {

    @Before
    public void startFresh() {
        // no app database open yet: ORMLite keeps its helper in a static, which would give this test the rows that
        // an earlier test of this JVM resolved
        OpenHelperManager.setHelper(null);
    }

    private static ExpandableListView openTheTrucksNotices() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailByTruckActivity.class)
                .putExtra("id", "t101").putExtra("title", "川A12345");
        NotificationDetailByTruckActivity activity =
                Robolectric.buildActivity(NotificationDetailByTruckActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.detail_list);
        TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    /**
     * Drawing the rows queues those without an address; the service sends them after a short wait (drawn again
     * while waiting, as the page's rows may come after the first draw).
     */
    private static boolean draw(ExpandableListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return true;
    }

    @Test
    public void shownNoticesGetTheAddressOfTheirPosition() {
        TestSupport.bindResolveGpsService();
        TestSupport.signIn("fleet01");
        ExpandableListView list = openTheTrucksNotices();

        OrmDBHelper db = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), OrmDBHelper.class);
        try {
            TestSupport.waitUntil(() -> draw(list) && addressOf(db, "Idling for 20 minutes").startsWith("成都市"));
            // 30.69 N 104.10 E lies about 4.4 km north-east of the town's centre.
            assertEquals("成都市东北4.4公里", addressOf(db, "Idling for 20 minutes"));
            // the page reads the details again once their places are saved
            TestSupport.waitUntil(() -> IntStream.range(0, list.getExpandableListAdapter().getGroupCount())
                    .mapToObj(i -> (TrucksNotificationDetail) list.getExpandableListAdapter().getGroup(i))
                    .anyMatch(row -> "成都市东北4.4公里".equals(row.getAddress())));
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Test
    public void noticesOpenedAgainGetTheirAddressAgain() {
        TestSupport.bindResolveGpsService();
        TestSupport.signIn("fleet01");
        ExpandableListView first = openTheTrucksNotices();
        OrmDBHelper db = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), OrmDBHelper.class);
        try {
            TestSupport.waitUntil(() -> draw(first) && addressOf(db, "Idling for 20 minutes").startsWith("成都市"));
            // opened again, the server's details (no address) are stored over the resolved ones
            ExpandableListView list = openTheTrucksNotices();
            TestSupport.waitUntil(() -> addressOf(db, "Idling for 20 minutes").isEmpty()
                    && IntStream.range(0, list.getExpandableListAdapter().getGroupCount())
                    .mapToObj(i -> (TrucksNotificationDetail) list.getExpandableListAdapter().getGroup(i))
                    .anyMatch(row -> "Idling for 20 minutes".equals(row.getContentDesc()) && TextUtils.isEmpty(row.getAddress())));
            TestSupport.waitUntil(() -> draw(list) && addressOf(db, "Idling for 20 minutes").startsWith("成都市"));
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Test
    public void theNoticeDetailPageHasTheAddressesResolvedInTheBackground() {
        TestSupport.signIn("fleet01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TruckNotificationDetailActivity.class)
                .putExtra("id", "t101");
        // Showing the truck's notices starts the service with those still without an address.
        Robolectric.buildActivity(TruckNotificationDetailActivity.class, intent).setup();
        AtomicReference<Intent> resolve = new AtomicReference<>();
        TestSupport.waitUntil(() -> resolve.updateAndGet(found -> found != null ? found : startedResolve()) != null);
        Intent started = resolve.get();

        ResolveGpsService service = Robolectric.buildService(ResolveGpsService.class, started).create()
                .startCommand(0, 1).get();
        OrmDBHelper db = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), OrmDBHelper.class);
        try {
            TestSupport.waitUntil(() -> addressOf(db, "Idling for 20 minutes").startsWith("成都市"));
            // Done with its queue, the service stops.
            TestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    private static Intent startedResolve() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (ResolveGpsService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static String addressOf(OrmDBHelper db, String content) {
        List<TrucksNotificationDetail> rows = db.getTrucksNotificationDetailDao().queryForEq("truckId", "t101");
        for (TrucksNotificationDetail row : rows) {
            if (content.equals(row.getContentDesc())) {
                return row.getAddress() == null ? "" : row.getAddress();
            }
        }
        return "";
    }
}
