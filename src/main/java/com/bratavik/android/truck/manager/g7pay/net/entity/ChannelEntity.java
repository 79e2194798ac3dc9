package com.bratavik.android.truck.manager.g7pay.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One pay channel of a merchant (e.g. "chn_02", quick pay). Jackson maps only the annotated
 * fields; the bind flag is set by the channel list once it knows whether the user has a bound card.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ChannelEntity {

    /**
     * Status of a channel that can be used for payment.
     */
    public static final int STATUS_NORMAL = 0;

    @JsonProperty(value = "channelId")
    private String mId;
    @JsonProperty(value = "channelName")
    private String mName;
    @JsonProperty(value = "status")
    private int mStatus;

    private boolean mBind;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public boolean isNormalStatus() {
        return mStatus == STATUS_NORMAL;
    }

    public boolean isBind() {
        return mBind;
    }

    public void setBind(boolean bind) {
        mBind = bind;
    }
}
