package com.bratavik.android.truck.manager.logsupport.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Answer to a log file upload: whether the server kept the file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogUploadResultEntity {

    @JsonProperty("uploaded")
    public boolean uploaded;
}
