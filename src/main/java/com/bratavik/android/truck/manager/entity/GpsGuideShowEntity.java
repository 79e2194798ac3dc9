/*
 * Holds one int flag, read from or written to JSON under the key isGuide.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * JS调用获取终端设备是否需要显示引导页
 */
public class GpsGuideShowEntity {

    @JsonProperty("isGuide")
    public int mIsGuide;
}
