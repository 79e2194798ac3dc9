/*
 * Describes one photo as a channel number and a URL, which Jackson binds through the annotated
 * private fields to the JSON keys channel and url. The channel is a primitive int, so it reads as
 * 0 when absent and is always serialized.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PhotoEntity {
    /**
     * 拍摄方向（即拍摄设备）
     */
    @JsonProperty("channel")
    private int mChannel;

    /**
     * 图片URL
     */
    @JsonProperty("url")
    private String mUrl;

    public int getChannel() {
        return mChannel;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setChannel(int channel) {
        this.mChannel = channel;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
