/*
 * Holds video player parameters that map to and from JSON and can also be Java-serialized. Plain
 * fields go through default serialization. writeObject and readObject carry the transient extra
 * subtree after those fields. The getter and setter for extra carry their own JsonProperty, so
 * Jackson uses them for that key even though method detection is off.
 */
package com.bratavik.android.truck.manager.entity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.NON_NULL)
public class JSPlayerDataEntity implements Serializable{
    
    private static final long serialVersionUID = 1L;
    
    @JsonProperty("url")
    String url;
    
    /**
     * Defaults to "" rather than null, so it is written out even when never set.
     */
    @JsonProperty("h5Url")
    String h5Url = "";
    
    @JsonProperty("videoType")
    int videoType;
    
    @JsonProperty("timeNotify")
    int timeNotify = 0;
    
    @JsonProperty("duration")
    int duration = 0;
    
    @JsonProperty("title")
    String title;

    /**
     * Raw JSON subtree passed through without interpretation. For Java serialization it is
     * written as its JSON text.
     */
    @JsonProperty("extra")
    transient JsonNode extra;

    public int getDuration() {
        return duration;
    }

    @JsonProperty("extra")
    public JsonNode getExtra() {
        return extra;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getTimeNotify() {
        return timeNotify;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoType() {
        return videoType;
    }

    /**
     * True only when videoType is 1; every other value, including the default 0, gives false.
     */
    public boolean isLiveVideo() {
        return videoType == 1;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @JsonProperty("extra")
    public void setExtra(JsonNode extra) {
        this.extra = extra;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setTimeNotify(int timeNotify) {
        this.timeNotify = timeNotify;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Always writes exactly one object after the default fields, null when extra is null, so
        // readObject can read exactly one more object.
        out.writeObject(extra == null ? null : extra.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json;
        try {
            // A stream that lacks this trailing object raises OptionalDataException, which is
            // treated as having no extra.
            json = (String) in.readObject();
        } catch (OptionalDataException e) {
            json = null;
        }
        // A fresh mapper parses the text; malformed JSON throws IOException, and that fails the
        // whole read.
        extra = json == null ? null : new ObjectMapper().readTree(json);
    }
}
