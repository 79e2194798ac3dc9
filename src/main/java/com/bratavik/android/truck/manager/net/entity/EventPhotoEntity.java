/*
 * Describes an event's photos as received in JSON: the truck, event time, event type, notice id,
 * device type and a list of per-channel photo entries. toTable turns one of those channel entries
 * into an EventSmartPhoto database row linked to a notice, combining event-level and channel-level
 * values. Only the annotated fields are bound.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.database.EventSmartPhoto;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include =JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EventPhotoEntity {

    public static final int CHANNEL_ROAD = 2;
    
    @JsonProperty("channel")
    private List<ChannelPhotoEntity> mChannel;
    
    /**
     * The "deviceType" key fills the field named device id.
     */
    @JsonProperty("deviceType")
    private int mDeviceId;

    @JsonProperty("eventTime")
    private long mEventTime;
    
    @JsonProperty("eventTypeId")
    private int mEventTypeId;

    @JsonProperty("nid")
    private String mNoticeId;

    @JsonProperty("truckId")
    private String mTruckId;

    public List<ChannelPhotoEntity> getChannel() {

        // A missing channel list yields a new empty list, so callers can loop without a null
        // check; items added to that list are not kept.
        return mChannel == null ? new ArrayList<ChannelPhotoEntity>() : mChannel;
    }

    public int getDeviceId() {

        return mDeviceId;
    }

    public long getEventTime() {

        return mEventTime;
    }

    public int getEventTypeId() {

        return mEventTypeId;
    }

    public String getNoticeId() {

        return mNoticeId;
    }

    public String getTruckId() {

        return mTruckId;
    }

    public void setChannel(List<ChannelPhotoEntity> channel) {

        mChannel = channel;
    }

    public void setDeviceId(int deviceId) {

        mDeviceId = deviceId;
    }

    public void setEventTime(long eventTime) {

        mEventTime = eventTime;
    }

    public void setEventTypeId(int eventTypeId) {

        mEventTypeId = eventTypeId;
    }

    public void setNoticeId(String noticeId) {

        mNoticeId = noticeId;
    }

    public void setTruckId(String truckId) {

        mTruckId = truckId;
    }
    
    /**
     * Truck id, event time and event type id come from this entity, while channel id, file path,
     * status and photo time come from channelInfo, which is dereferenced without a check. Notice
     * id and device type are not copied, and notice is stored as given.
     */
    public EventSmartPhoto toTable(@NonNull ChannelPhotoEntity channelInfo, TrucksNotificationDetail notice) {
        
        EventSmartPhoto photo = new EventSmartPhoto();
        photo.setTruckId(getTruckId());
        photo.setEventTime(getEventTime());
        photo.setEventTypeId(getEventTypeId());
        photo.setChannelId(channelInfo.getChannelId());
        photo.setFilePath(channelInfo.getFilePath());
        photo.setPhotoStatus(channelInfo.getPhotoStatus());
        photo.setTakePhotoTime(channelInfo.getPhotoTime());
        photo.setNoticeDetail(notice);
        return photo;
    }
}
