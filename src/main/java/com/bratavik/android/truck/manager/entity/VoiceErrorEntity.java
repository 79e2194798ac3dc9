/*
 * JSON error pair mapped from code and msg; a missing code reads as 0 because mCode is an int.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class VoiceErrorEntity {

    @JsonProperty("code")
    public int mCode;

    @JsonProperty("msg")
    public String mMsg;
}
