/*
 * Public-field holder for a right bar item, with a hidden flag, text, a text color and a click
 * callback string, each tied to its JSON key.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class RightBarItemParamEvent {
    /**
     * 标题是否隐藏
     */
    @JsonProperty("isHide")
    public boolean isHide;

    /**
     * 标题文字
     */
    @JsonProperty("text")
    public String text;

    /**
     * 标题文字颜色
     */
    @JsonProperty("textColor")
    public String textColor;

    /**
     * 标题点击事件回调
     */
    @JsonProperty("onClick")
    public String onClick;
}
