/*
 * Handles callbacks from the push SDK for this app. A successful bind records the bound flag and,
 * for a logged-in user, passes the push user and channel ids to AliasApi.updatePushInfo; a
 * successful unbind clears the flag. Each incoming message is parsed twice: first into a base type
 * to read its group type, then into the notice type (group 0) or the message type (group 1). Each
 * parsed push is passed to a read API, announced on the default EventBus, and may become a
 * status-bar notification. All notifications go through showNotification, which skips them while
 * the app is in the foreground and keeps the NotificationManager in a field.
 */
package com.bratavik.android.truck.manager.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import de.greenrobot.event.EventBus;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.NewMessageEvent;
import com.bratavik.android.truck.manager.entity.BasePushResponse;
import com.bratavik.android.truck.manager.entity.PushMessageResponse;
import com.bratavik.android.truck.manager.entity.PushNoticeResponse;
import com.bratavik.android.truck.manager.net.request.AliasApi;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.LoginChecker;
import com.bratavik.android.truck.manager.net.request.MessageReadApi;
import com.bratavik.android.truck.manager.net.request.NotificationReadApi;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.ui.MessageDetailActivity;
import com.bratavik.android.truck.manager.ui.PromotionMessageDetailActivity;
import com.bratavik.android.truck.manager.ui.TruckNotificationDetailActivity;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.AppStateMonitor;
import com.bratavik.android.truck.manager.utils.PushPrefs;
import com.bratavik.android.truck.manager.utils.LogUtils;
import com.bratavik.android.truck.manager.utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppPushMessageReceiver extends PushMessageReceiver {

    /**
     * Fetched on the first shown notification and reused by later calls on the same receiver
     * instance.
     */
    private NotificationManager notificationManager;

    @Override
    public void onBind(final Context context, int errorCode, String appid, final String userId, String channelId,
                       String requestId) {
        LogUtils.d("PushMessageReceiver", "onBind" + " userId=" + userId + "_channelId=" + channelId);
        Map<String, String> value = new HashMap<String, String>();
        value.put("errorCode", String.valueOf(errorCode));
        // The error code goes in as a string attribute, and the numeric value passed is 0, so
        // every bind attempt is counted, including failed ones.
        MobclickAgent.onEventValue(context, "bindPushResultCode", value, 0);
        // Only error code 0 counts as success. On any other code the bound flag is left as it was
        // and no ids are sent.
        if (errorCode == 0) {
            PushPrefs.setPushBound(context, true);

            // With no logged-in user, only the flag is set and the ids are not sent.
            if (LoginChecker.isLoggedIn(context)) {
                // The callback only logs. A failure is not retried and does not reset the bound
                // flag.
                AliasApi.updatePushInfo(context, userId, channelId, "",
                        new ApiCallbacks.ResponseCallback<SimpleResponse>() {
                            @Override
                            public void onSuccess(int requestId, SimpleResponse response) {
                                LogUtils.d("PushMessageReceiver", "update push info");
                                if (response.isSuccess()) {
                                    LogUtils.d("PushMessageReceiver", "update push info success");
                                }
                            }

                            @Override
                            public void onFailure(int requestId, Throwable error) {
                                LogUtils.d("PushMessageReceiver", "update push info failed");
                            }

                        });
            }
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        LogUtils.d("PushMessageReceiver", "onMessage" + message);
        // Every message is dropped before parsing when no user id is stored locally.
        String userId = AccountUtils.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (!TextUtils.isEmpty(message)) {
            // This parse only reads the group type; the same JSON is parsed again into the
            // concrete type below. Group types other than 0 and 1 are ignored.
            BasePushResponse basePush = JsonUtils.fromJson(message, BasePushResponse.class);
            if (basePush != null) {
                if (basePush.getPushGroupType() == 0) {
                    PushNoticeResponse noticePush = JsonUtils.fromJson(message, PushNoticeResponse.class);
                    if (noticePush != null) {
                        // The read call gets the truck id, the notification id, "android" and a
                        // null callback, so its result is not observed.
                        NotificationReadApi.markRead(context, noticePush.getTruckId(), noticePush.getNotificationId(), "android", null);

                        // The event is posted for every parsed notice, whatever its push type and
                        // even when it belongs to another user. Only the bar entry is filtered by
                        // user.
                        postNoticeEvent(noticePush);
                        // push type 2 additionally shows a notification bar entry
                        switch (noticePush.getPushType()) {
                            case 2:
                                showNoticeNotification(context, noticePush);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (basePush.getPushGroupType() == 1) {
                    PushMessageResponse messagePush = JsonUtils.fromJson(message, PushMessageResponse.class);

                    // messagePush is null-checked before this call, like noticePush in the
                    // other branch. showMessageNotification also checks it again.
                    if (messagePush != null) {
                        // The read call runs before showMessageNotification checks the user. A
                        // message for another user id is still passed to the read API, but no
                        // event or notification follows it.
                        MessageReadApi.markRead(context, messagePush.getMessageId(), "android", null);
                        showMessageNotification(context, messagePush);
                    }
                }
            } else {
                // Reached when the base parse returns null.
                LogUtils.d("PushMessageReceiver",
                        "the PushMessageResponse is null caused by the server error, so now not show Notification bar");
            }
        }
    }

    /**
     * Returns early, with no event and no notification, unless the push's user id matches the
     * stored one. Message type 0 opens the promotion detail screen. Any other type opens the
     * generic detail screen, with the type as "group_type" and the type name as "group_title".
     * Both intents set "notification_bar" to true.
     */
    private void showMessageNotification(Context context, PushMessageResponse messagePush) {
        if (messagePush != null) {
            String userId = messagePush.getUserId();
            if (!isCurrentUser(context, userId)) {
                return;
            }
            Intent notificationIntent = null;
            postMessageEvent(messagePush);

            if (messagePush.getMessageType() == 0) {
                notificationIntent = new Intent(context, PromotionMessageDetailActivity.class);
                notificationIntent.putExtra("user_id", userId);
                notificationIntent.putExtra("message_id", messagePush.getMessageId());
                notificationIntent.putExtra("notification_bar", true);

            } else {
                notificationIntent = new Intent(context, MessageDetailActivity.class);
                notificationIntent.putExtra("user_id", userId);
                notificationIntent.putExtra("group_type", messagePush.getMessageType());
                notificationIntent.putExtra("message_id", messagePush.getMessageId());
                notificationIntent.putExtra("group_title", messagePush.getTypeName());
                notificationIntent.putExtra("notification_bar", true);
            }
            // Starts the activity in a new task, as Android requires when an activity is launched
            // from outside an Activity context.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Every message uses notify id 2 and request code 2, so a newer message replaces the
            // previous message entry and, through FLAG_UPDATE_CURRENT, its intent extras. Notices
            // use 1, so the two kinds do not overwrite each other.
            showNotification(context, notificationIntent, messagePush.getTitle(), messagePush.getDescription(),
                    2, 2);
        }
    }

    private void postMessageEvent(PushMessageResponse messagePush) {
        NewMessageEvent newMessageEvent = new NewMessageEvent();
        // Type 101 marks a message event and carries the message type. postNoticeEvent uses 100
        // and carries driver and truck ids instead, so subscribers tell the two apart by type.
        newMessageEvent.setType(101);
        newMessageEvent.setMessageType(messagePush.getMessageType());
        EventBus.getDefault().post(newMessageEvent);
    }

    private void postNoticeEvent(PushNoticeResponse noticePush) {
        NewMessageEvent newMessageEvent = new NewMessageEvent();
        newMessageEvent.setDriverId(noticePush.getDriverId());
        newMessageEvent.setType(100);
        newMessageEvent.setTruckId(noticePush.getTruckId());
        EventBus.getDefault().post(newMessageEvent);
    }

    /**
     * True only for a non-empty id equal to the stored user id. For example, "42" against a stored
     * "42" is true, while "" is false even if the stored id is also empty.
     */
    private boolean isCurrentUser(Context context, String userId) {
        return !TextUtils.isEmpty(userId) && userId.equals(AccountUtils.getUserId(context));
    }

    /**
     * The caller has already null-checked noticePush. The detail screen receives the truck id
     * under the key "id".
     */
    private void showNoticeNotification(Context context, PushNoticeResponse noticePush) {
        String userId = noticePush.getUserId();
        if (!isCurrentUser(context, userId)) {
            return;
        }
        String title = noticePush.getTitle();
        String content = noticePush.getDescription();
        String truckId = noticePush.getTruckId();
        Intent notificationIntent = new Intent(context, TruckNotificationDetailActivity.class);
        notificationIntent.putExtra("id", truckId);
        notificationIntent.putExtra("user_id", userId);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Notices always use notify id 1 and request code 1, so each new notice replaces the
        // previous notice entry.
        showNotification(context, notificationIntent, title, content,
                1, 1);

    }

    /**
     * requestCode separates the pending intents of the two kinds. notifyId decides which existing
     * bar entry is replaced.
     */
    private void showNotification(Context context, Intent notificationIntent, String title, String content, int notifyId, int requestCode) {
        // 在前台则不显示Notification
        if (AppStateMonitor.getInstance().isForeground()) {
            return;
        }
        // Only the detail intent is added, with no parent stack, so tapping the entry opens just
        // that activity.
        PendingIntent pendingIntent = TaskStackBuilder.create(context)
                .addNextIntent(notificationIntent).getPendingIntent(requestCode,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Auto-cancel removes the entry when it is tapped. DEFAULT_ALL asks for the default sound,
        // vibration and lights.
        builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).setDefaults(
                Notification.DEFAULT_ALL);

        // One device model, matched exactly on Build.MODEL, gets the standard title and text.
        // Every other device gets the custom layout, with its icon, title and description views
        // filled in.
        if ("OPPO R9tm".equals(Build.MODEL)) {
            builder.setContentText(content).setContentTitle(title);
        } else {
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.notification_custom);
            remoteViews.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher);
            remoteViews.setTextViewText(R.id.notification_title, title);
            remoteViews.setTextViewText(R.id.notification_desc, content);
            builder.setContent(remoteViews);
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Posting with a notify id that is already shown replaces that entry instead of adding a
        // new one.
        notificationManager.notify(notifyId, builder.build());
    }

    /**
     * These SDK callbacks are left empty, so their events are ignored.
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // The bound flag is cleared only when the unbind succeeds. On failure it stays as it was.
        if (errorCode == 0) {
            PushPrefs.setPushBound(context, false);
        }
    }

}
