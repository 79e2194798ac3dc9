package com.bratavik.android.truck.manager.net.entity.realtime;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Where and how to talk to a device: the device (imei, gps number, channel) and the stream URLs.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RealTimeVideoResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("imei")
    private String mImei;

    @JsonProperty("gpsno")
    private String mGpsno;

    @JsonProperty("channelNo")
    private String mChannelNo;

    @JsonProperty("wsUrl")
    private String mWsUrl;

    @JsonProperty("flvUrl")
    private String mFlvUrl;

    public String getImei() {
        return mImei;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public String getGpsno() {
        return mGpsno;
    }

    public void setGpsno(String gpsno) {
        mGpsno = gpsno;
    }

    public String getChannelNo() {
        return mChannelNo;
    }

    public void setChannelNo(String channelNo) {
        mChannelNo = channelNo;
    }

    public String getWsUrl() {
        return mWsUrl;
    }

    public void setWsUrl(String wsUrl) {
        mWsUrl = wsUrl;
    }

    public String getFlvUrl() {
        return mFlvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        mFlvUrl = flvUrl;
    }
}
