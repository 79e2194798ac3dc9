package com.bratavik.android.truck.manager.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.enterprise.EnterpriseMainActivity;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.ui.notification.NotificationDetailByTruckActivity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.video.VideoActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

/**
 * Opens the page a tapped push notification stands for (see NotificationClickReceiver). The pages
 * are the ones PushManager opens for the same kinds of push. A push carried as a Parcelable is a
 * Bundle holding the push text under NotificationClickReceiver.Param_message and, for a
 * consultation, its link under Param_linkUrl.
 */
public final class PushPageNavigator {

    private static final String PARAM_LINK_URL = "linkUrl";
    private static final String PARAM_MESSAGE = "message";

    private PushPageNavigator() {
    }

    public static void openConsultPage(Context context, String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        start(context, InnerWebViewActivity.createIntent(context, linkUrl));
    }

    /**
     * The risk monitor of a truck lives on the main screen.
     */
    public static void openRiskMonitorPage(Context context, String truckId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from_fms_notification", true);
        intent.putExtra("truck_id", truckId);
        start(context, intent);
    }

    public static void openEnterpriseRiskMonitorPage(Context context, String truckId) {
        Intent intent = new Intent(context, EnterpriseMainActivity.class);
        intent.putExtra("truck_id", truckId);
        start(context, intent);
    }

    /**
     * The push is handled as if it had come in while the app was in front, which opens its page.
     */
    public static void openLocationEventPage(Context context, Parcelable push) {
        String message = readString(push, PARAM_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            PushManager.dispatchPushAsync(context, message, PushManager.CHANNEL_ALIYUN, true);
        }
    }

    /**
     * The driving events of a truck: its notifications, shown for the user the push was meant for.
     */
    public static void openDriveEventPage(Context context, String truckId, String eventTime, String userId) {
        Intent intent = new Intent(context, NotificationDetailByTruckActivity.class);
        intent.putExtra("id", truckId);
        intent.putExtra("user_id", userId);
        intent.putExtra("event_time", eventTime);
        start(context, intent);
    }

    public static void openVideoPage(Context context, String truckId, String carNum, int pushType, String message) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("truckId", truckId);
        intent.putExtra("carnum", carNum);
        intent.putExtra(PushManager.EXTRA_FROM_NOTIFICATION, true);
        intent.putExtra("push_type", pushType);
        intent.putExtra("push_message", message);
        start(context, intent);
    }

    /**
     * A consultation for another user than the one signed in is not opened.
     */
    public static void openGeneralConsultPage(Context context, String userId, Parcelable push) {
        if (!TextUtils.isEmpty(userId) && !userId.equals(EnvUtils.getReversedToken())) {
            return;
        }
        String linkUrl = readString(push, PARAM_LINK_URL);
        if (!TextUtils.isEmpty(linkUrl)) {
            openConsultPage(context, linkUrl);
        } else {
            openLocationEventPage(context, push);
        }
    }

    /**
     * The events of a truck in the fleet management pages: its notifications.
     */
    public static void openFmsV2(Context context, String truckId, String carNum, String orgCode) {
        Intent intent = new Intent(context, NotificationDetailByTruckActivity.class);
        intent.putExtra("id", truckId);
        intent.putExtra("title", carNum);
        intent.putExtra("org_code", orgCode);
        start(context, intent);
    }

    private static String readString(Parcelable push, String key) {
        if (push instanceof Bundle) {
            return ((Bundle) push).getString(key);
        }
        return null;
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
