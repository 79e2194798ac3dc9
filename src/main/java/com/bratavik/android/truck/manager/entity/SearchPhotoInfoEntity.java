/*
 * Bundles photo search parameters as public fields with matching getters and setters: a truck id,
 * a time range given as two longs, an event-type switch, an optional channel id and an optional
 * event type id. The class carries no JSON annotations.
 */
package com.bratavik.android.truck.manager.entity;

public class SearchPhotoInfoEntity {
    /**
     * 车辆ID
     */
    public String mTruckId;

    /**
     * 查询的开始时间
     */
    public long mFromTime;

    /**
     * 查询的结束时间
     */
    public long mToTime;

    /**
     * 是否基于事件查询
     */
    public int mIsEventType;

    /**
     * 当查询指定通道号的照片时，通道号参数（指定 channel 通道号参数的情况下此字段必选）
     */
    public Integer mChannelId;

    /**
     * 当查询基于指定事件时，事件的参数（指定 event_type= 1 的情况下此字段必选）
     */
    public String mEventTypeId;

    public String getTruckId() {
        return mTruckId;
    }

    /**
     * Both bounds are raw longs, and this class does not enforce any order between them.
     */
    public long getFromTime() {
        return mFromTime;
    }

    public long getToTime() {
        return mToTime;
    }

    public int getIsEventType() {
        return mIsEventType;
    }

    /**
     * A boxed Integer, so it can be null when no channel is given, unlike the primitive fields.
     */
    public Integer getChannelId() {
        return mChannelId;
    }

    public String getEventTypeId() {
        return mEventTypeId;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    public void setFromTime(long fromTime) {
        this.mFromTime = fromTime;
    }

    public void setToTime(long toTime) {
        this.mToTime = toTime;
    }

    public void setIsEventType(int isEventType) {
        this.mIsEventType = isEventType;
    }

    public void setChannelId(Integer channelId) {
        this.mChannelId = channelId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.mEventTypeId = eventTypeId;
    }
}
