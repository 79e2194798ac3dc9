package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.NotificationApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.NotificationDetailListResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests that read the notifications of a truck and mark them read.
 */
public final class NotificationReadApi extends BaseApi {

    private static final String NOTICE_PREFIX = "truck.notice.";

    static final String READ_DETAILS_METHOD = NOTICE_PREFIX + "readNoticeDetails";

    /** The push service whose pushes this app receives. */
    private static final String PUSH_CHANNEL = "baidu";

    private NotificationReadApi() {
    }

    /**
     * Notifications of a truck under one menu, marking them read.
     */
    public static RequestHandle markRead(Context context, String truckId, ResponseCallback<NotificationDetailListResponse> callback, String menuId, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        params.put("menuId", menuId);
        params.put("title", title);
        return request(context, buildMethodUrl(READ_DETAILS_METHOD, context), params, NotificationDetailListResponse.class, callback, true);
    }

    /**
     * Tells the server that the push of a notice reached this device; NotificationApi.updatePushedStatus.
     */
    public static RequestHandle markRead(Context context, String truckId, String notificationId, String platform, ResponseCallback<SimpleResponse> callback) {
        return NotificationApi.updatePushedStatus(context, truckId, notificationId, platform, PUSH_CHANNEL, callback);
    }

    /**
     * Marks every notice of the truck read; NotificationApi.readNotices.
     */
    public static RequestHandle markRead(Context context, String truckId, ResponseCallback<SimpleResponse> callback) {
        return NotificationApi.readNotices(context, truckId, callback);
    }

    /**
     * Clears the unread count of the truck; NotificationApi.readNotices.
     */
    public static RequestHandle clearUnread(Context context, String truckId, ResponseCallback<SimpleResponse> callback) {
        return NotificationApi.readNotices(context, truckId, callback);
    }

    /**
     * Same request as the first markRead: the notifications of a truck under one menu, read.
     */
    public static RequestHandle fetchNotifications(Context context, String truckId, ResponseCallback<NotificationDetailListResponse> callback, String menuId, String title) {
        return markRead(context, truckId, callback, menuId, title);
    }
}
