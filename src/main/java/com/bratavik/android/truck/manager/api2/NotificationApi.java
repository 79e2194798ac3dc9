package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.NotificationSummaryListResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Static request builders for the truck.notice.* methods: the per-truck notice summary, marking
 * notices read, the pushed-state of a notice and the notice screen version.
 */
public final class NotificationApi extends BaseApi {

    private static final String NOTICE_PREFIX = "truck.notice.";

    static final String NOTICE_SUMMARY_METHOD = NOTICE_PREFIX + "getNoticeSummary";

    static final String READ_ALL_NOTICES_METHOD = NOTICE_PREFIX + "readAllNotices";

    static final String READ_NOTICES_METHOD = NOTICE_PREFIX + "readNotices";

    static final String UPDATE_PUSHED_STATUS_METHOD = NOTICE_PREFIX + "updatePushedStatus";

    static final String SWITCH_VERSION_METHOD = NOTICE_PREFIX + "switchVersion";

    private static final String TRUCK_ID_KEY = "truckId";

    private NotificationApi() {
    }

    /**
     * Unread counts and latest notice per truck.
     */
    public static RequestHandle getNoticeSummary(Context context,
            ResponseCallback<NotificationSummaryListResponse> callback) {
        return request(context, buildMethodUrl(NOTICE_SUMMARY_METHOD, context), null,
                NotificationSummaryListResponse.class, callback, true);
    }

    public static RequestHandle readAllNotices(Context context, @Nullable ResponseCallback<SimpleResponse> callback) {
        return request(context, buildMethodUrl(READ_ALL_NOTICES_METHOD, context), null, SimpleResponse.class,
                callback, true);
    }

    /**
     * Marks every notice of one truck read.
     */
    public static RequestHandle readNotices(Context context, String truckId,
            @Nullable ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(TRUCK_ID_KEY, truckId);
        return request(context, buildMethodUrl(READ_NOTICES_METHOD, context), params, SimpleResponse.class,
                callback, true);
    }

    /**
     * Tells the server that the push of a notice reached this device, through which push channel.
     */
    public static RequestHandle updatePushedStatus(Context context, String truckId, String notificationId,
            String platform, String channel, @Nullable ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(TRUCK_ID_KEY, truckId);
        params.put("notificationId", notificationId);
        params.put("platform", platform);
        params.put("channel", channel);
        return requestAsync(context, buildMethodUrl(UPDATE_PUSHED_STATUS_METHOD, context), params,
                SimpleResponse.class, callback, true);
    }

    /**
     * Switches the account between the new (grouped) and the old notice screen.
     */
    public static RequestHandle switchVersion(Context context, boolean newVersion,
            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("version", newVersion ? "1" : "0");
        return request(context, buildMethodUrl(SWITCH_VERSION_METHOD, context), params, SimpleResponse.class,
                callback, true);
    }
}
