/*
 * Binds title, content, h5Url and time to public fields and exposes three of them through
 * ConsultBase; the class also supports Java serialization.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Data entity for abstract information.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ConsultItemEntity implements ConsultBase, Serializable {

    /**
     * Fixed at 1, so serialized forms stay readable across class edits only while the fields
     * remain compatible.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("title")
    public String title;

    @JsonProperty("content")
    public String content;

    /**
     * There is no ConsultBase accessor for this value, so callers read the public field.
     */
    @JsonProperty("h5Url")
    public String h5Url;

    @JsonProperty("time")
    public long time;

    @Override
    public String getContent() {
        // Narrows the return type to String and turns null content into an empty string, whereas
        // getTitle returns null unchanged.
        return content == null ? "" : content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "ConsultItemEntity{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", time=" + time +
                '}';
    }
}
