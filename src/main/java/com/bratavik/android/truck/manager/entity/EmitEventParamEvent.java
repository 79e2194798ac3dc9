/*
 * Carries an event name and free-form params from JSON, on top of what SenderSensitiveEvent
 * provides.
 */
package com.bratavik.android.truck.manager.entity;

import com.bratavik.android.truck.manager.event.SenderSensitiveEvent;

import org.codehaus.jackson.annotate.JsonProperty;

public class EmitEventParamEvent extends SenderSensitiveEvent {
    @JsonProperty("eventName")
    public String eventName;
    @JsonProperty("params")
    public Object params;
}
