package com.bratavik.android.truck.manager.logsupport.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The client-log settings the server gives the signed-in user: whether the app writes its trace
 * log, and whether it uploads the log files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogSwitchEntity {

    @JsonProperty("logEnabled")
    public boolean logEnabled;

    @JsonProperty("uploadEnabled")
    public boolean uploadEnabled;
}
