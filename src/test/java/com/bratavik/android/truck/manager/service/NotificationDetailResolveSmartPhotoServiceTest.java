package com.bratavik.android.truck.manager.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.EventSmartPhoto;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.ui.notification.NotificationDetailByTruckActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/** The smart-eye photos of notices, fetched while a truck's notices show (the page binds the service). */
@RunWith(RobolectricTestRunner.class)
public class NotificationDetailResolveSmartPhotoServiceTest {

    @Test
    public void theCameraPhotosOfAShownNoticeAreStoredWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.bindResolveGpsService();
        TestSupport.signIn("fleet01");
        // The cab camera took a photo of the truck idling.
        Store store = TruckServer.start().store;
        Store.Notice idling = store.notices.stream().filter(n -> n.content.equals("Idling for 20 minutes")).findFirst().get();
        idling.media = true;
        Store.SmartEyePhoto photo = store.addSmartEyePhoto("t101", 1, idling.createTime, true);
        photo.noticeId = idling.id;
        photo.status = 1;
        photo.filePath = "http://localhost:18765/smarteye/photo?msgId=" + photo.msgId;

        Intent intent = new Intent(app, NotificationDetailByTruckActivity.class).putExtra("id", "t101");
        NotificationDetailByTruckActivity activity =
                Robolectric.buildActivity(NotificationDetailByTruckActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.detail_list);
        TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        // Drawing the rows queues the media notices without photos; the service sends them after a short wait.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        OrmDBHelper db = OpenHelperManager.getHelper(app, OrmDBHelper.class);
        try {
            TestSupport.waitUntil(() -> detail(db, idling.id).getShowPhoto() == 1);
            List<EventSmartPhoto> stored = db.getEventSmartPhotoDao().queryForAll();
            assertEquals(1, stored.size());
            assertEquals(photo.filePath, stored.get(0).getFilePath());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    private static TrucksNotificationDetail detail(OrmDBHelper db, long noticeId) {
        List<TrucksNotificationDetail> rows = db.getTrucksNotificationDetailDao().queryForEq("notification_id", String.valueOf(noticeId));
        return rows.isEmpty() ? new TrucksNotificationDetail() : rows.get(0);
    }
}
