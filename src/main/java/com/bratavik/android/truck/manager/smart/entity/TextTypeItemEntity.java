/*
 * One text entry with an optional link, mapped from the JSON keys text and url. Under NON_NULL, an
 * entry with no link is written without a url key.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TextTypeItemEntity {

    @JsonProperty("text")
    private String mText;
    @JsonProperty("url")
    private String mUrl;

    public String getText() {
        return mText;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
