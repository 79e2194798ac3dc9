/*
 * Unannotated public-field holder for a trace replay: a time range as two longs, plus location,
 * service and truck strings.
 */
package com.bratavik.android.truck.manager.entity;

public class TraceReplayEntity {
    public long startTime;
    public long endTime;
    public String lat;
    public String lng;
    public String serviceTime;
    public String serviceType;
    public String serviceLnglat;
    public String truckId;
    public String carNum;
}
