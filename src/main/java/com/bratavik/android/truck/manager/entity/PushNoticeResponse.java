/*
 * Models a notice push payload, extending BasePushResponse, with user, truck, driver and
 * notification ids, a title, a description, a start time, a push type, a display type name and a
 * version. Jackson binds the private fields directly since accessor detection is off, and omits
 * null strings when writing. getNotificationMId turns the notification id into an int identifier
 * and falls back to the clock when the id is absent. getChannelName returns a fixed label that
 * differs from the one used for message pushes.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PushNoticeResponse extends BasePushResponse {
    /**
     * Equals the JSON key of the mNoticeType field.
     */
    public static final String NOTICE_TYPE = "notice_type";

    /**
     * 用户ID，如果用户ID不是当前登录用户的ID，则该通知视为无效通知
     */
    @JsonProperty("uid")
    private String mUserId;

    /**
     * 通知对应的车辆ID
     */
    @JsonProperty("truckid")
    private String mTruckId;

    /**
     * 通知的准新闻项ID，对该值进行hashcode，可以作为通知栏通知的唯一标识
     */
    @JsonProperty("notification_id")
    private String mNotificationId;

    /**
     * 通知的标题
     */
    @JsonProperty("title")
    private String mTitle;

    /**
     * 通知的描述
     */
    @JsonProperty("description")
    private String mDescription;

    /**
     * 通知的时间
     */
    @JsonProperty("start_time")
    private long mStartTime;

    /**
     * 推送类型，0：公共通知（标准新闻），1：自发通知
     */
    @JsonProperty("push_type")
    private int mPushType;

    /**
     * 通知类型显示名
     */
    @JsonProperty("notice_type")
    private String mNoticeType;

    /**
     * 版本
     */
    @JsonProperty("version")
    private int mVersion;

    /**
     * 驾驶员Id
     */
    @JsonProperty("driverid")
    private String mDriverId;

    public String getDescription() {
        return mDescription;
    }

    public String getDriverId() {
        return mDriverId;
    }

    public String getNoticeType() {
        return mNoticeType;
    }

    public String getNotificationId() {
        return mNotificationId;
    }

    @Override
    public int getNotificationMId() {
        // Hashing the notification id gives a stable int for any one id, so the same notice always
        // yields the same identifier.
        if (mNotificationId != null) {
            return mNotificationId.hashCode();
        }
        // Fallback when no id arrived: casting the millisecond clock to int keeps only its low 32
        // bits, so the value differs on each call and can be negative.
        return (int) System.currentTimeMillis();
    }

    /**
     * Primitive int, so a missing push_type reads as 0.
     */
    public int getPushType() {
        return mPushType;
    }

    /**
     * Returns the raw long read from start_time, with no unit conversion in this class.
     */
    public long getStartTime() {
        return mStartTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setDriverId(String driverId) {
        this.mDriverId = driverId;
    }

    public void setNoticeType(String noticeType) {
        this.mNoticeType = noticeType;
    }

    public void setNotificationId(String notificationId) {
        this.mNotificationId = notificationId;
    }

    public void setPushType(int pushType) {
        this.mPushType = pushType;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    public static String getChannelName() {
        return "通知中心消息推送";
    }
}
