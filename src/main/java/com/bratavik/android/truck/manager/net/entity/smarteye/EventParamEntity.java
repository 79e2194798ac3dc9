/*
 * Carries the five query parameters of a request as strings, mapped by Jackson through the
 * annotated fields only. With NON_NULL inclusion, any field left unset is left out of the
 * serialized JSON rather than sent as null.
 */
package com.bratavik.android.truck.manager.net.entity.smarteye;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 查看更多中接口的参数.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventParamEntity {
    @JsonProperty("truckId")
    private String mTruckId;

    /**
     * The Java name drops the Id suffix, but the JSON key is eventTypeId. mChannel and channelId
     * below follow the same pattern.
     */
    @JsonProperty("eventTypeId")
    private String mEventType;

    @JsonProperty("noticeId")
    private String mNoticeId;

    /**
     * Kept as a string here, so it is written as a JSON string, while ChannelEntity holds
     * channelId as an int.
     */
    @JsonProperty("channelId")
    private String mChannel;

    @JsonProperty("eventTime")
    private String mEventTime;

    public String getChannel() {
        return mChannel;
    }

    public String getEventTime() {
        return mEventTime;
    }

    public String getEventType() {
        return mEventType;
    }

    public String getNoticeId() {
        return mNoticeId;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public void setEventTime(String eventTime) {
        mEventTime = eventTime;
    }

    public void setEventType(String eventType) {
        mEventType = eventType;
    }

    public void setNoticeId(String noticeId) {
        mNoticeId = noticeId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }
}
