/*
 * Push payload for a consult message that adds a title, a description and a link to the base push
 * fields.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.entity.BasePushResponse;

import org.codehaus.jackson.annotate.JsonProperty;

public class ConsultPushResponse extends BasePushResponse {
    /**
     * 咨询标题
     */
    @JsonProperty("title")
    public String title;

    /**
     * 咨询描述
     */
    @JsonProperty("description")
    public String description;

    /**
     * activity连接
     */
    @JsonProperty("linkUrl")
    public String linkUrl;

    @Override
    public int getNotificationMId() {
        // The same linkUrl always gives the same id. Without a link, the low 32 bits of the
        // current millisecond time are used, and that value can be negative.
        if (linkUrl != null) {
            return linkUrl.hashCode();
        }
        return (int) System.currentTimeMillis();
    }

    public static String getChannelName() {
        return "咨询消息推送";
    }
}
