/*
 * One traced request as sent to the server. Jackson writes the annotated fields under their JSON
 * keys and skips packageBundle. The five-argument constructor stamps the creation time. A non-zero
 * code makes DataUploader queue the record ahead of others.
 */
package com.bratavik.android.truck.manager.tracing;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceRecord {

    @JsonProperty("url")
    public String url;

    @JsonProperty("code")
    public int code;

    @JsonProperty("httpCode")
    public int httpCode;

    @JsonProperty("ext")
    public String ext;

    @JsonProperty("dateTime")
    public String dateTime;

    @JsonProperty("msg")
    public String message;

    @JsonProperty("duration")
    public long duration;

    @JsonProperty("requestType")
    public int requestType;

    /**
     * Not serialized. It defaults to 1 and is replaced by the module id in DataUploader.enqueue,
     * then becomes the payload's debugId.
     */
    @JsonIgnore
    public int packageBundle = 1;

    private static final boolean DEBUG = false;

    private static final String TAG = "DataInfo";

    private static final int TYPE_NORMAL = 0;

    private static final int TYPE_URGENT = 1;

    /**
     * A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe, is
     * shared between threads.
     */
    private String formatTime(long timeInMills, String pattern) {
        SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getInstance();
        df.applyPattern(pattern);
        return df.format(new Date(timeInMills));
    }

    public void setRequestType(int type) {
        this.requestType = type;
    }

    /**
     * Replaces ext entirely with a one-key JSON object holding traceId, and returns this for
     * chaining.
     */
    public TraceRecord withTraceId(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("traceId", id);
            ext = json.toString();
        } catch (JSONException e) {
        }
        return this;
    }

    public TraceRecord() {
    }

    public TraceRecord(String url, int code, int httpCode, long duration, String message) {
        this.code = code;
        this.httpCode = httpCode;
        // The pattern gives a 14-digit string, from year down to second, in the default time zone.
        this.dateTime = formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        this.duration = duration;
        this.url = url;
        this.message = message;
    }
}
