/*
 * Holds a navigation bar's background color, hide flag, title color and title as public fields
 * mapped to JSON.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class NavigationBarParamEvent {
    @JsonProperty("backgroundColor")
    public String backgroundColor;

    @JsonProperty("isHide")
    public boolean isHide;
    
    @JsonProperty("titleColor")
    public String titleColor;

    @JsonProperty("title")
    public String title;
}
