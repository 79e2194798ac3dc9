/*
 * JSON-mapped advertisement record holding image URLs, an endtime timestamp, a numeric link type
 * with its url and exturl, and an isNeedLogin flag, exposed through getters and setters.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class AdvertisementEntity {

    /**
     * Named values for the linktype field, as read through getLinkType.
     */
    public static final int LINK_TYPE_BROWSER = 6;
    public static final int LINK_TYPE_PROTOCOL = 4;

    /**
     * Stays null when imageUrls is absent; the getter returns the stored list itself.
     */
    @JsonProperty("imageUrls")
    private List<String> mUrlList;

    /**
     * Filled only from JSON endtime; unlike the other fields it has no setter.
     */
    @JsonProperty("endtime")
    private long mValidTimeStamp;

    @JsonProperty("linktype")
    private int mLinkType;

    @JsonProperty("url")
    private String mLinkUrl;
    @JsonProperty("exturl")
    private String mExtUrl;
    /**
     * Kept as the int sent in the JSON, not as a boolean.
     */
    @JsonProperty("isNeedLogin")
    private int mIsNeedLogin;

    public String getExtUrl() {
        return mExtUrl;
    }

    public int getIsNeedLogin() {
        return mIsNeedLogin;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public List<String> getUrlList() {
        return mUrlList;
    }

    public long getValidTimeStamp() {
        return mValidTimeStamp;
    }

    public void setExtUrl(String extUrl) {
        mExtUrl = extUrl;
    }

    public void setIsNeedLogin(int isNeedLogin) {
        mIsNeedLogin = isNeedLogin;
    }

    public void setLinkType(int type) {
        mLinkType = type;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public void setUrlList(List<String> urlList) {
        mUrlList = urlList;
    }
}
