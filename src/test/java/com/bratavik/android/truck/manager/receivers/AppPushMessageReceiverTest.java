package com.bratavik.android.truck.manager.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.ListAdapter;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.ui.TruckNotificationDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

@RunWith(RobolectricTestRunner.class)
public class AppPushMessageReceiverTest {

    private Application app;
    private String userId;
    private Store.Notice notice;

    @Before
    public void setUp() {
        // no app database open yet (ORMLite keeps its helper in a static, with the rows of the tests before)
        OpenHelperManager.setHelper(null);
        app = RuntimeEnvironment.getApplication();
        LoginDataEntity login = TestSupport.signIn("fleet01");
        userId = login.getUserEntity().getId();
        notice = TruckServer.start().store.addNotice("fleet01", "t1003", "京C11111", 1, "Over speed",
                "Over speed near the toll gate", System.currentTimeMillis());
    }

    private String push(String uid, int pushType) {
        return "{\"msggroup\":0,\"uid\":\"" + uid + "\",\"truckid\":\"t1003\",\"notification_id\":\"" + notice.id
                + "\",\"title\":\"京C11111\",\"description\":\"" + notice.content + "\",\"push_type\":" + pushType + "}";
    }

    @Test
    public void noticePushShowsANotificationThatOpensTheTrucksNotices() {
        // The notification bar entry is only for an app in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // The push service's broadcast reaches the receiver of the manifest.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, push(userId, 2)));
        TestSupport.waitUntil(() -> notice.pushedTo != null);
        assertTrue(notice.pushedTo.startsWith("android/"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(1);
        Intent intent = shadowOf(shown.contentIntent).getSavedIntents()[0];
        assertEquals(TruckNotificationDetailActivity.class.getName(), intent.getComponent().getClassName());

        TruckNotificationDetailActivity detail =
                Robolectric.buildActivity(TruckNotificationDetailActivity.class, intent).setup().get();
        // Opening it asks the server for the truck's notices, which marks them read.
        TestSupport.waitUntil(() -> notice.read);
        assertFalse(detail.isFinishing());
        TestSupport.waitUntil(() -> shownContents(detail).contains(notice.content));
    }

    private static List<String> shownContents(TruckNotificationDetailActivity detail) {
        List<String> contents = new ArrayList<>();
        PullToRefreshListView view = detail.findViewById(R.id.detail_list);
        ListAdapter adapter = view.getRefreshableView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof BaseNotificationDetail) {
                contents.add(((BaseNotificationDetail) adapter.getItem(i)).getContentDesc());
            }
        }
        return contents;
    }

    @Test
    public void pushOfAnotherUserShowsNothing() {
        new AppPushMessageReceiver().onMessage(app, push("someone-else", 2), null);
        TestSupport.waitUntil(() -> notice.pushedTo != null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(1));
    }
}
