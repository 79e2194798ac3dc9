package com.bratavik.android.truck.manager.remote.api;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.net.entity.MessageSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the message center: the summary of every message group (with the newest promotion
 * messages), and deleting a message.
 */
public final class MessageApi extends BaseApi {

    private static final String MESSAGE_PREFIX = "truck.message.";

    static final String MESSAGE_SUMMARY_METHOD = MESSAGE_PREFIX + "getMessageSummary";

    static final String DELETE_MESSAGE_METHOD = MESSAGE_PREFIX + "deleteMessage";

    private MessageApi() {
    }

    /**
     * @param checkCode the code of the last summary the app stored; null asks for everything
     * @param after     messages newer than this id (0: from the newest)
     * @param before    messages older than this id (0: no bound)
     * @param count     most promotion messages to return
     */
    public static RequestHandle requestSummary(Context context, String checkCode, long after, long before,
            int count, ApiCallback.ApiCallbackListener<MessageSummaryResponse> listener) {
        Map<String, String> params = new HashMap<>();
        if (checkCode != null) {
            params.put("checkCode", checkCode);
        }
        params.put("newId", String.valueOf(after));
        params.put("oldId", String.valueOf(before));
        params.put("pageSize", String.valueOf(count));
        return request(context, buildMethodUrl(MESSAGE_SUMMARY_METHOD, context), params,
                MessageSummaryResponse.class, new ApiCallback<MessageSummaryResponse>(listener), true);
    }

    /**
     * Deletes the message serverId of group typeId; serverId 0 deletes every message of the group.
     */
    public static RequestHandle deleteMessage(Context context, int typeId, long serverId,
            ApiCallback.ApiCallbackListener<SimpleResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(typeId));
        params.put("messageId", String.valueOf(serverId));
        return request(context, buildMethodUrl(DELETE_MESSAGE_METHOD, context), params,
                SimpleResponse.class, new ApiCallback<SimpleResponse>(listener), true);
    }
}
