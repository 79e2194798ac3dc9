/*
 * Carries the title, message, button text and clickBtn value for an alert dialog as four public
 * strings read from JSON.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class AlertParamsEntity {
    //获取参数，弹出alertView
    @JsonProperty("title")
    public String mTitle;

    @JsonProperty("message")
    public String mMessage;

    @JsonProperty("buttonText")
    public String mButtonText;

    @JsonProperty("clickBtn")
    public String mClickBtn;
}
