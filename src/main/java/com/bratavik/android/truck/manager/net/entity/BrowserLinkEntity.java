/*
 * Binds a link reply with "url" and "showConfirm" string fields, which Jackson accesses directly,
 * omitting nulls on output.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BrowserLinkEntity {
    /** 显示提示对话框*/
    public static final String SHOW_DIALOG = "1";

    /** 链接地址 */
    @JsonProperty("url")
    private String mLinkUrl;

    /**是否需要提示对话框 ，1显示*/
    @JsonProperty("showConfirm")
    private String mShowDialog;


    public String getLinkUrl() {
        return mLinkUrl;
    }

    /**
     * Returns the raw string or null. Callers match it against SHOW_DIALOG with string equality,
     * since both are Strings.
     */
    public String getShowDialog() {
        return mShowDialog;
    }

    public void setLinkUrl(String linkUrl) {
        this.mLinkUrl = linkUrl;
    }

    public void setShowDialog(String showDialog) {
        this.mShowDialog = showDialog;
    }

}
