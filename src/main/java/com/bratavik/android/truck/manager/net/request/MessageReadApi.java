package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that marks a message of the message center read.
 */
public final class MessageReadApi extends BaseApi {

    private static final String MESSAGE_PREFIX = "truck.message.";

    static final String MARK_READ_METHOD = MESSAGE_PREFIX + "markRead";

    private MessageReadApi() {
    }

    /**
     * Marks a message read on the given platform.
     */
    public static RequestHandle markRead(Context context, String messageId, String platform, ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("messageId", messageId);
        params.put("platform", platform);
        return request(context, buildMethodUrl(MARK_READ_METHOD, context), params, SimpleResponse.class, callback, true);
    }
}
