package com.bratavik.android.truck.manager.monitor.event;

import android.os.Build;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of monitoring events with the device and account they come from, as sent to the
 * collector.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventContext {

    @JsonProperty("uuid")
    public String uuid;

    @JsonProperty("version_name")
    public String versionName;

    @JsonProperty("channel")
    public String channel;

    @JsonProperty("account")
    public String account;

    @JsonProperty("os")
    public final String os = "android";

    @JsonProperty("os_version")
    public final String osVersion = Build.VERSION.RELEASE;

    @JsonProperty("device_name")
    public final String deviceName = Build.MODEL;

    @JsonProperty("data_info")
    public final List<MonitorEvent> events = new ArrayList<>();

    public void setAccount(String account) {
        this.account = account;
    }

    public void addEvents(List<MonitorEvent> list) {
        events.addAll(list);
    }

    public boolean isEmpty() {
        return events.isEmpty();
    }

    /**
     * Drops the events; the device and account stay.
     */
    public void clear() {
        events.clear();
    }
}
