/*
 * Reads an event name and a callback name from JSON into public fields.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class EventParamEvent {
    /**
     * 事件的名称
     */
    @JsonProperty("eventName")
    public String eventName;
    /**
     * 回调函数
     */
    @JsonProperty("callback")
    public String callback;
}
