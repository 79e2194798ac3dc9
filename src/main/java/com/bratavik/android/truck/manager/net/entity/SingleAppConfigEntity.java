/*
 * Describes one configured app entry (name, url, category and a visibility flag), bound from JSON
 * and Java-serializable. The flag travels as an int, and isShow and setShow convert it to and from
 * a boolean.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SingleAppConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Int encoding of the isShow key.
     */
    private static final int IS_SHOW_YES = 1;

    private static final int IS_SHOW_NO = 0;

    @JsonProperty("appname")
    private String mAppName;

    @JsonProperty("url")
    private String mUrl;

    @JsonProperty("category")
    private int mLinkType;

    @JsonProperty("isShow")
    private int mIsShow;

    public String getAppName() {
        return mAppName;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Only 1 counts as shown; 2, or 0 from a missing key, reads as hidden.
     */
    public boolean isShow() {
        return mIsShow == IS_SHOW_YES;
    }
    
    public void setAppName(String appName) {
        mAppName = appName;
    }
    
    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }
    
    /**
     * Writes only 1 or 0, so a value set here comes back unchanged from isShow.
     */
    public void setShow(boolean isShow) {
        mIsShow = isShow ? IS_SHOW_YES : IS_SHOW_NO;
    }
    
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "SingleAppConfigEntity{" +
                "mAppName='" + mAppName + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mLinkType=" + mLinkType +
                ", mIsShow=" + mIsShow +
                '}';
    }
}
