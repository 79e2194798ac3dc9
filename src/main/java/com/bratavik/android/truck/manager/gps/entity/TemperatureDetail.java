/*
 * One temperature row in cold-chain data: title, reading text from the detail key, and colours,
 * all strings.
 */
package com.bratavik.android.truck.manager.gps.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class TemperatureDetail {

    @JsonProperty("title")
    public String mTitle;

    @JsonProperty("bgColor")
    public String mBgColor;

    @JsonProperty("textColor")
    public String mTextColor;

    @JsonProperty("detail")
    public String mTemperature;
}
