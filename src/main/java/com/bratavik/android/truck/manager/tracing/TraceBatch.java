/*
 * Jackson-mapped group of records under the JSON key info, plus an int code.
 */
package com.bratavik.android.truck.manager.tracing;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TraceBatch {

    @JsonProperty("info")
    public List<TraceRecord> records;

    @JsonProperty("code")
    public int code;
}
