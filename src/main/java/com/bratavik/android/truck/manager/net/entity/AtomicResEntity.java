/*
 * JSON-mapped pair of an int code and a url string; only the annotated fields map, and a null url
 * is omitted when serialized.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@SuppressWarnings("unused")
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AtomicResEntity {

    /**
     * Stays 0 when code is absent, so a missing code and a code of 0 look the same.
     */
    @JsonProperty("code")
    private int mCode;
    @JsonProperty("url")
    private String mUrl;

    public int getCode() {
        return mCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setCode(int code) {
        mCode = code;

    }

    public void setUrl(String url) {
        mUrl = url;

    }

}
