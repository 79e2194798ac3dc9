package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One carousel entry of the report-form knowledge banner: title, text and an optional link
 * opened by link type.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility =
        JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContentEntity {

    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("content")
    private String mContent;

    @JsonProperty("url")
    private String mUrl;

    @JsonProperty("linkType")
    private int mLinkType;

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }
}
