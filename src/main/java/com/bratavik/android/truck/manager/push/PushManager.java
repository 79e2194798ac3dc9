/*
 * Turns incoming push payloads into in-app actions. dispatchPushAsync hands each JSON message to a
 * worker, and dispatchPushMessage parses it by group type, reports status and posts EventBus
 * events. When foregroundRun is true it opens the target screen directly; otherwise it posts a
 * system notification that opens the screen later. Every parsed payload ends in one analytics
 * receive event, marked received or invalid. Real-time video pushes carry a MonitorItem in their
 * intent, which reportNotificationClick turns into a click event when the opened screen passes
 * that intent back.
 */
package com.bratavik.android.truck.manager.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.TaskStackBuilder;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.api2.MessageRequestHelper;
import com.bratavik.android.truck.manager.api2.NotificationApi;
import com.bratavik.android.truck.manager.enterprise.EnterpriseMainActivity;
import com.bratavik.android.truck.manager.entity.BasePushResponse;
import com.bratavik.android.truck.manager.entity.PushMessageResponse;
import com.bratavik.android.truck.manager.entity.PushNoticeResponse;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.PowerStateHolder;
import com.bratavik.android.truck.manager.net.entity.ConsultPushResponse;
import com.bratavik.android.truck.manager.net.entity.RealVideoPushResponse;
import com.bratavik.android.truck.manager.event.AlertInfo;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.ui.MessageDetailActivity;
import com.bratavik.android.truck.manager.ui.PromotionMessageDetailActivity;
import com.bratavik.android.truck.manager.ui.notification.NotificationDetailByTruckActivity;
import com.bratavik.android.truck.manager.video.VideoActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

import app.monitor.Analytics;
import app.thread.ThreadPoolManager;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public final class PushManager {

    private PushManager() {

    }

    private static final String TAG = "AppPushManager";

    private static final boolean DEBUG = false;

    /**
     * Posts a notification whose tap launches intent, but only while PowerStateHolder reports the
     * context inactive; otherwise the push is dropped with no notification. The notification id
     * doubles as the PendingIntent request code. Pushes with different ids therefore keep separate
     * intents, while a repeated id, through FLAG_UPDATE_CURRENT, replaces the earlier intent's
     * extras and the earlier notification.
     */
    private static void showNotification(Context context, Intent intent, String title, String text,
                                         String midChannelId, String channelName, int notificationId, int requestCode) {
        if (PowerStateHolder.getInstance().isInactive(context)) {
            String channelId = ensureNotificationChannel(context, midChannelId, channelName, NotificationManager.IMPORTANCE_HIGH);

            PendingIntent resultPendingIntent = TaskStackBuilder.create(context).addNextIntent(intent)
                    .getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            // Auto-cancel removes the notification on tap; high priority with all defaults gives
            // sound, vibration and lights on versions that have no channels.
            builder.setContentIntent(resultPendingIntent).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH).setDefaults(NotificationCompat.DEFAULT_ALL);
            // One specific device model gets the plain title and text; every other device gets the
            // custom layout with icon, title and description.
            if ("OPPO R9tm".equals(Build.MODEL)) {
                builder.setContentText(text).setContentTitle(title);
            } else {
                RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
                remoteView.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher);
                remoteView.setTextViewText(R.id.notification_title, title);
                remoteView.setTextViewText(R.id.notification_desc, text);
                builder.setContent(remoteView);
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * On Android 8.0 and later, creates the channel only if it does not exist yet, so later calls
     * keep the existing name and importance, and returns the channel id. On older versions it
     * returns null, where NotificationCompat ignores channels.
     */
    private static String ensureNotificationChannel(Context context, String midChannelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(midChannelId) == null) {
                NotificationChannel channel = new NotificationChannel(midChannelId, channelName, importance);
                manager.createNotificationChannel(channel);
            }
            return midChannelId;
        }
        return null;
    }

    /**
     * Needs a non-empty reversed token, a non-empty message and a present token; otherwise nothing
     * happens and no analytics event is sent. A payload that does not parse as BasePushResponse is
     * also dropped silently. Each known group parses its own response type from the same JSON and
     * counts as handled only if that parse succeeds and its required fields are present. For
     * example, a group 4 payload without carNum is not opened and is reported as push_invalid.
     */
    private static void dispatchPushMessage(Context context, String msg, String channel, boolean foregroundRun) {
        if (!TextUtils.isEmpty(EnvUtils.getReversedToken()) && !TextUtils.isEmpty(msg) && EnvUtils.hasToken()) {
            BasePushResponse basePushResponse = JsonUtils.fromJsonOrNull(msg, BasePushResponse.class);
            if (null == basePushResponse) {
                return;
            }

            ///最后统一上报点击事件
            boolean foregroundHandled = false;

            int pushGroupType = basePushResponse.getPushGroupType();
            switch (pushGroupType) {
                case PUSH_GROUP_MESSAGE: {
                    ///站内信息
                    PushMessageResponse pushMessageResponse = JsonUtils.fromJsonOrNull(msg, PushMessageResponse.class);
                    if (null != pushMessageResponse) {

                        // Marks the message status on the server with "0" through the given
                        // channel before the UI reacts. It also posts the raw response, so
                        // subscribers see every message, even one that handleMessagePush later
                        // ignores because it belongs to another user.
                        MessageRequestHelper.updateMessageStatus(context, pushMessageResponse.getMessageId(), "0", channel, null);

                        EventBus.getDefault().post(pushMessageResponse);

                        handleMessagePush(context, pushMessageResponse, foregroundRun);
                        foregroundHandled = true;
                    }
                    break;
                }
                case PUSH_GROUP_NOTICE: {
                    ///通知信息
                    PushNoticeResponse pushNoticeResponse = JsonUtils.fromJsonOrNull(msg, PushNoticeResponse.class);
                    if (null != pushNoticeResponse) {
                        // System notices, as judged by isSystemNotice, skip the pushed-status
                        // report and the AlertInfo event.
                        boolean systemNotice = isSystemNotice(pushNoticeResponse);
                        if (!systemNotice) {
                            NotificationApi.updatePushedStatus(context, pushNoticeResponse.getTruckId(),
                                    pushNoticeResponse.getNotificationId(), PushManager.PLATFORM_ANDROID, channel, null);
                            postNoticeEvent(pushNoticeResponse);
                        }

                        ///只过滤详情提醒事件
                        if (pushNoticeResponse.getPushType() == PUSH_TYPE_DETAIL) {
                            // Only push type 2 opens a screen or a notification; any other push
                            // type still counts as handled and is reported as push_recv.
                            handleNoticePush(context, pushNoticeResponse, foregroundRun);
                        }
                        foregroundHandled = true;
                    }
                    break;
                }
                // Group 3 opens the payload's link in the in-app web view; a missing or empty
                // linkUrl leaves the push unhandled.
                case 3: {
                    ///咨询信息
                    ConsultPushResponse consultPushResponse = JsonUtils.fromJsonOrNull(msg, ConsultPushResponse.class);
                    if (null != consultPushResponse && !TextUtils.isEmpty(consultPushResponse.linkUrl)) {
                        Intent intent = InnerWebViewActivity.createIntent(context, consultPushResponse.linkUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (foregroundRun) {
                            context.startActivity(intent);
                        } else {
                            showNotification(context, intent, consultPushResponse.title,
                                    consultPushResponse.description, consultPushResponse.getNotificationChannelMId(),
                                    ConsultPushResponse.getChannelName(), consultPushResponse.getNotificationMId(), 2);
                        }
                        foregroundHandled = true;
                    }
                    break;
                }
                // Group 4 opens the video screen for the given truck and car number, and attaches
                // a MonitorItem so a later tap can be reported as a click.
                case 4: {
                    ///实时视频监控指令
                    RealVideoPushResponse realVideoPushResponse = JsonUtils.fromJsonOrNull(msg, RealVideoPushResponse.class);
                    if (null != realVideoPushResponse && !TextUtils.isEmpty(realVideoPushResponse.truckId)
                            && !TextUtils.isEmpty(realVideoPushResponse.carNum)) {
                        Intent intent = new Intent(context, VideoActivity.class);
                        intent.putExtra("truckId", realVideoPushResponse.truckId);
                        intent.putExtra("carnum", realVideoPushResponse.carNum);
                        attachMonitorItem(intent, "" + pushGroupType, msg);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (foregroundRun) {
                            context.startActivity(intent);
                        } else {
                            showNotification(context, intent, realVideoPushResponse.title,
                                    realVideoPushResponse.description, realVideoPushResponse.getNotificationChannelMId(),
                                    RealVideoPushResponse.getChannelName(), realVideoPushResponse.getNotificationMId(), 2);
                        }
                        foregroundHandled = true;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            ///接收事件
            Analytics.onPageEvent(null, 3, MONITOR_MODULE_PUSH, "" + pushGroupType, msg, foregroundHandled ? EVENT_RECV : EVENT_INVALID);
        }
    }

    /**
     * Version 1 payloads treat notice types "20" and "21" as system notices, while any other
     * version uses "9901" and "9902". Example: version 1 with "9901" is not a system notice, but
     * version 2 with "9901" is.
     */
    private static boolean isSystemNotice(PushNoticeResponse pushNoticeResponse) {
        final String noticeType = pushNoticeResponse.getNoticeType();
        if (1 == pushNoticeResponse.getVersion()) {
            return noticeType.equals(String.valueOf(20))
                    || noticeType.equals(String.valueOf(21));
        } else {
            return noticeType.equals(NOTICE_TYPE_9901) || noticeType.equals(NOTICE_TYPE_9902);
        }
    }

    /**
     * Only version 1 payloads can be web notices. The type must parse as an integer from 1 to 19,
     * so "7" qualifies, while "20" or a non-numeric type does not; every other version returns
     * false.
     */
    private static boolean isWebNotice(PushNoticeResponse pushNoticeResponse) {
        if (1 == pushNoticeResponse.getVersion()) {
            final String noticeType = pushNoticeResponse.getNoticeType();
            try {
                int type = Integer.parseInt(noticeType);
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        return true;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {

            }
        }
        return false;
    }

    /**
     * A push belongs to the signed-in user only when its userId equals the reversed token; a null
     * or empty userId never matches.
     */
    private static boolean isCurrentUser(Context context, String userId) {
        return !TextUtils.isEmpty(userId) && userId.equals(EnvUtils.getReversedToken());
    }

    /**
     * Runs dispatchPushMessage on the push pool, so JSON parsing, server status calls and
     * notification building stay off the caller's thread. The arguments are captured as they are
     * at the time of the call.
     */
    public static void dispatchPushAsync(Context context, String msg, String channel, boolean foregroundRun) {

        ThreadPoolManager.executePush(new Runnable() {
            @Override
            public void run() {
                dispatchPushMessage(context, msg, channel, foregroundRun);
            }
        });
    }

    /**
     * Packs the fields for a later click report into a Serializable extra, using source type 3 and
     * the push module like the receive event. It also sets the from-notification flag that
     * reportNotificationClick checks first.
     */
    private static void attachMonitorItem(Intent intent, String type, String msg) {
        MonitorItem item = new MonitorItem();
        item.sourceType = 3;
        item.module = MONITOR_MODULE_PUSH;
        item.payload = msg;
        item.groupType = type;
        item.action = EVENT_CLICK;

        intent.putExtra(EXTRA_FROM_NOTIFICATION, true);
        intent.putExtra(EXTRA_MONITOR_ITEM, item);
    }

    /**
     * Called only for messages addressed to the current user, after dispatchPushMessage has
     * already posted the raw response.
     */
    private static void postMessageEvent(PushMessageResponse response) {
        AlertInfo alertInfo = new AlertInfo();
        alertInfo.setCount(101);
        alertInfo.setIndex(response.getMessageType());
        EventBus.getDefault().post(alertInfo);
    }

    /**
     * Builds the notice counterpart with count 100, carrying the driver id as name and the truck
     * id as address. It is posted for every non-system notice, whatever user the notice is for.
     */
    private static void postNoticeEvent(PushNoticeResponse response) {
        AlertInfo alertInfo = new AlertInfo();
        alertInfo.setName(response.getDriverId());
        alertInfo.setCount(100);
        alertInfo.setAddress(response.getTruckId());
        EventBus.getDefault().post(alertInfo);
    }

    /**
     * Reports one click event from an intent built by attachMonitorItem, and returns early when
     * the intent is null or lacks the flag or the item. Removing the item afterwards means a
     * second call with the same Intent object finds no item and reports nothing.
     */
    public static void reportNotificationClick(Intent intent, Context context) {
        if (null == intent || !intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            return;
        }

        MonitorItem item = (MonitorItem) intent.getSerializableExtra(EXTRA_MONITOR_ITEM);
        if (null == item) {
            return;
        }

        intent.removeExtra(EXTRA_MONITOR_ITEM);

        Analytics.onPageEvent(null, item.sourceType, item.module, item.groupType, item.payload, item.action);
    }

    /**
     * Acts only for the current user. Message type 0 goes to the promotion detail screen; any
     * other type goes to the message detail screen, with the type as group type and the type name
     * as group title.
     */
    private static void handleMessagePush(Context context, PushMessageResponse pushMessageResponse, boolean foregroundRun) {
        if (null != pushMessageResponse) {

            final String userId = pushMessageResponse.getUserId();
            if (!isCurrentUser(context, userId)) return;

            postMessageEvent(pushMessageResponse);

            Intent intent;
            int messageType = pushMessageResponse.getMessageType();
            if (messageType == 0) {
                intent = new Intent(context, PromotionMessageDetailActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("message_id", pushMessageResponse.getMessageId());
                intent.putExtra("notification_bar", true);
            } else {
                intent = new Intent(context, MessageDetailActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("group_type", pushMessageResponse.getMessageType());
                intent.putExtra("message_id", pushMessageResponse.getMessageId());
                intent.putExtra("group_title", pushMessageResponse.getTypeName());
                intent.putExtra("notification_bar", true);
            }
            // The flag lets startActivity work when the given context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (foregroundRun) {
                context.startActivity(intent);
            } else {
                showNotification(context, intent, pushMessageResponse.getTitle(), pushMessageResponse.getDescription(),
                        pushMessageResponse.getNotificationChannelMId(), PushMessageResponse.getChannelName(),
                        pushMessageResponse.getNotificationMId(), 2);
            }
        }
    }

    /**
     * Routes a detail notice for the current user. Version 1 types 1 to 19 open a built event URL
     * in the web view. Otherwise enterprise users get the enterprise main screen for system
     * notices and nothing for other notices. All other users get the main screen for system
     * notices, or the per-truck notification detail for the rest.
     */
    private static void handleNoticePush(Context context, PushNoticeResponse noticeResponse, boolean foregroundRun) {
        final String userId = noticeResponse.getUserId();
        if (!isCurrentUser(context, userId)) return;

        String title = noticeResponse.getTitle();
        String description = noticeResponse.getDescription();
        String truckId = noticeResponse.getTruckId();

        if (isWebNotice(noticeResponse)) {
            try {
                // The numeric notice type and the start time select the event page; a type that
                // fails to parse drops the push with no screen or notification.
                String url = ServiceLocator
                        .get(TruckEventJobBase.class)
                        .buildEventUrl(context, noticeResponse.getTruckId(), Integer.parseInt(noticeResponse.getNoticeType()), noticeResponse.getStartTime(), false);
                Intent intent = new Intent(context, InnerWebViewActivity.class);
                intent.putExtra("from_fms_notification", true);
                intent.putExtra("PAGE_URL", url);
                intent.putExtra("TITLE_VALUE", context.getString(R.string.title_event_location));
                intent.putExtra("need_token", true);
                intent.putExtra("web_view_style", -1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (foregroundRun) {
                    context.startActivity(intent);
                } else {
                    showNotification(context, intent, title, description, noticeResponse.getNotificationChannelMId(),
                            PushNoticeResponse.getChannelName(), noticeResponse.getNotificationMId(), 1);
                }
            } catch (NumberFormatException e) {

            }
        } else if (EnvUtils.isEnterpriseUser()) {
            if (isSystemNotice(noticeResponse)) {
                Intent intent = new Intent(context, EnterpriseMainActivity.class);
                intent.putExtra("truck_id", truckId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (foregroundRun) {
                    context.startActivity(intent);
                } else {
                    showNotification(context, intent, title, description, noticeResponse.getNotificationChannelMId(),
                            PushNoticeResponse.getChannelName(), noticeResponse.getNotificationMId(), 1);
                }
            }
        } else {
            if (isSystemNotice(noticeResponse)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("from_fms_notification", true);
                intent.putExtra("truck_id", truckId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (foregroundRun) {
                    context.startActivity(intent);
                } else {
                    showNotification(context, intent, title, description, noticeResponse.getNotificationChannelMId(),
                            PushNoticeResponse.getChannelName(), noticeResponse.getNotificationMId(), 1);
                }
            } else {
                Intent intent = new Intent(context, NotificationDetailByTruckActivity.class);
                intent.putExtra("id", truckId);
                intent.putExtra("user_id", userId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (foregroundRun) {
                    context.startActivity(intent);
                } else {
                    showNotification(context, intent, title, description, noticeResponse.getNotificationChannelMId(),
                            PushNoticeResponse.getChannelName(), noticeResponse.getNotificationMId(), 1);
                }
            }
        }
    }

    public static final String PLATFORM_ANDROID = "android";    //推送平台

    private static final int PUSH_TYPE_ACTIVITY_DEFAULT = 1;
    private static final int PUSH_TYPE_WEB_DEFAULT = 2;

    private static final int PUSH_GROUP_NOTICE = 0;                 //通知提醒
    private static final int PUSH_GROUP_MESSAGE = 1;                //站内信消息
    /**
     * The push type value that dispatchPushMessage requires before calling handleNoticePush; it is
     * compared against getPushType, not against the group type.
     */
    private static final int PUSH_TYPE_DETAIL = 2;

    public static final String CHANNEL_ALIYUN = "aliyun";           //来源:阿里云推送

    private static final String MP_CHANNEL_ID = "c_mp";

    private static final String EVENT_CLICK = "push_click";                      //通知栏消息后台点击事件
    private static final String EVENT_RECV = "push_recv";                //前台推送事件
    private static final String EVENT_INVALID = "push_invalid";          //无效的推送事件


    public static final String NOTICE_TYPE_9901 = "9901";
    public static final String NOTICE_TYPE_9902 = "9902";

    /**
     * Public aliases of the activity and web push type values, 1 and 2.
     */
    public static final int TYPE_ACTIVITY = PUSH_TYPE_ACTIVITY_DEFAULT;
    public static final int TYPE_WEB = PUSH_TYPE_WEB_DEFAULT;
    /**
     * Intent extra keys shared by attachMonitorItem, which writes them, and
     * reportNotificationClick, which reads them and removes the item.
     */
    public static final String EXTRA_FROM_NOTIFICATION = "g7_is_from_notification";
    public static final String EXTRA_MONITOR_ITEM = "g7_monitor_item";
    private static final int MONITOR_SOURCE_PUSH = 1;
    private static final String MONITOR_MODULE_PUSH = "push";

    /**
     * Click-report fields carried through a notification intent; it is Serializable with a fixed
     * serialVersionUID so it can travel in an Intent extra and be read back as the same class.
     */
    static class MonitorItem implements Serializable {
        private static final long serialVersionUID = 1L;

        int sourceType;
        String module;
        String groupType;
        String payload;
        String action;
    }
}
