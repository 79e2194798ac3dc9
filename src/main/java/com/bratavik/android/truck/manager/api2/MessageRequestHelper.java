package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.MessageDetailResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Static request builders for the truck.message.* methods: the pages of a message group and the
 * read / pushed state of a pushed message.
 */
public final class MessageRequestHelper extends BaseApi {

    private static final String MESSAGE_PREFIX = "truck.message.";

    static final String MESSAGE_LIST_METHOD = MESSAGE_PREFIX + "getMessageList";

    static final String UPDATE_MESSAGE_STATUS_METHOD = MESSAGE_PREFIX + "updateMessageStatus";

    private static final String MESSAGE_ID_KEY = "messageId";

    private static final String STATUS_KEY = "status";

    private static final String CHANNEL_KEY = "channel";

    private MessageRequestHelper() {
    }

    /**
     * A page of the messages of one group: those newer than newId, or (when oldId is above 0) the
     * pageSize messages older than oldId.
     */
    public static RequestHandle requestMessageList(Context context, int groupType, String checkCode, long newId,
            long oldId, int pageSize, ResponseCallback<MessageDetailResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(groupType));
        if (checkCode != null) {
            params.put("checkCode", checkCode);
        }
        params.put("newId", String.valueOf(newId));
        params.put("oldId", String.valueOf(oldId));
        params.put("pageSize", String.valueOf(pageSize));
        return request(context, buildMethodUrl(MESSAGE_LIST_METHOD, context), params, MessageDetailResponse.class,
                callback, true);
    }

    /**
     * Sets the state of a message: "0" when its push reached the device, "1" when it was opened.
     */
    public static RequestHandle updateMessageStatus(Context context, String messageId, String status,
            String channel, @Nullable ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(MESSAGE_ID_KEY, messageId);
        params.put(STATUS_KEY, status);
        params.put(CHANNEL_KEY, channel);
        return requestAsync(context, buildMethodUrl(UPDATE_MESSAGE_STATUS_METHOD, context), params,
                SimpleResponse.class, callback, true);
    }

    /**
     * Reports that a pushed message was opened from the notification.
     */
    public static RequestHandle reportPushMessage(Context context, String messageId, String status, String channel,
            @Nullable ResponseCallback<SimpleResponse> callback) {
        return updateMessageStatus(context, messageId, status, channel, callback);
    }
}
