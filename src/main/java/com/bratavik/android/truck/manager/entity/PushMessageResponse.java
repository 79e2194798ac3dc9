/*
 * Models a message push payload, extending BasePushResponse: an id, a numeric type, a title, a
 * description, a type name and a user id. getNotificationMId derives an int identifier from the
 * message id, so repeated pushes with the same id give the same number. getChannelName returns a
 * fixed display label.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class PushMessageResponse extends BasePushResponse {
    /**
     * Matches the JSON key used for the mMessageType field.
     */
    public static final String MESSAGE_TYPE = "message_type";

    /**
     * 消息Id，可用做消息推送过滤，对该值进行hashcode，可以作为通知栏通知的唯一标识
     */
    @JsonProperty("message_id")
    private String mMessageId;

    /**
     * 消息类型，1：信息中心异常提醒，2：自定义提醒
     */
    @JsonProperty("message_type")
    private int mMessageType;

    /**
     * 推送介绍
     */
    @JsonProperty("description")
    private String mDescription;

    /**
     * 推送标题
     */
    @JsonProperty("title")
    private String mTitle;

    /**
     * 通知名字
     */
    @JsonProperty("typename")
    private String mTypeName;

    /**
     * 用户id
     */
    @JsonProperty("uid")
    private String mUserId;

    public String getDescription() {
        return mDescription;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public int getMessageType() {
        return mMessageType;
    }

    @Override
    public int getNotificationMId() {
        // String.hashCode is deterministic, so the same message id maps to the same int on every
        // call, though two distinct ids can still collide.
        if (mMessageId != null) {
            return mMessageId.hashCode();
        }
        // Without an id, the current time in milliseconds is narrowed to int, which drops its high
        // bits. The result changes from call to call and may be negative.
        return (int) System.currentTimeMillis();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.mMessageType = messageType;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public static String getChannelName() {
        return "普通消息中心推送";
    }
}
