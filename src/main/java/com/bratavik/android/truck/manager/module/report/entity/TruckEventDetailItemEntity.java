/*
 * Holds one truck event record as read from JSON: truck and driver identity, event type codes and
 * name, start and end points with addresses and coordinates, several long time values, speed and a
 * media value. Getter and setter detection is off, so Jackson fills only the @JsonProperty fields,
 * and renaming an accessor below leaves the JSON mapping unchanged. On output, null strings are
 * skipped but every primitive is written, as 0 wherever the input lacked the key.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckEventDetailItemEntity {

    /**
     * May be null; under NON_NULL it is then left out of any JSON written from this object.
     */
    @JsonProperty("additionalDescription")
    private String additionalDescription;

    /**
     * alarmType, esEventType, esSubEventType and type are separate int codes from separate keys;
     * this class derives none of them from another.
     */
    @JsonProperty("alarmType")
    private int alarmType;

    /** 车牌号 */
    @JsonProperty("carnum")
    private String carnum;

    /**
     * createTime and diffTime are stored exactly as the longs received, with no unit conversion in
     * this class.
     */
    @JsonProperty("createTime")
    private long createTime;

    @JsonProperty("diffTime")
    private long diffTime;

    /** 事件结束时间 */
    @JsonProperty("displayedEndTime")
    private long displayedEndTime;

    /** 事件开始时间 */
    @JsonProperty("displayedStartTime")
    private long displayedStartTime;

    /** 驾驶员ID */
    @JsonProperty("driverId")
    private String driverId;

    /** 驾驶员名字 */
    @JsonProperty("driverName")
    private String driverName;

    /** 持续时长 */
    @JsonProperty("durationTime")
    private long duration;

    /** 结束地址 */
    @JsonProperty("addressEnd")
    private String endAddress;

    /**
     * startTime and endTime are separate from displayedStartTime and displayedEndTime above; each
     * comes from its own JSON key.
     */
    @JsonProperty("endTime")
    private long endTime;

    @JsonProperty("esEventType")
    private int esEventType;

    @JsonProperty("esSubEventType")
    private int esSubEventType;

    /** ID */
    @JsonProperty("id")
    private String id;

    /** 纬度 */
    @JsonProperty("lat")
    private double lat;

    /** 结束点纬度 */
    @JsonProperty("latEnd")
    private double latEnd;

    /** 经度 */
    @JsonProperty("lng")
    private double lng;

    /** 结束点经度 */
    @JsonProperty("lngEnd")
    private double lngEnd;

    /**
     * An int read from "media"; it stays 0 when the key is absent.
     */
    @JsonProperty("media")
    private int media;

    /** 速度 */
    @JsonProperty("speed")
    private int speed;

    /** 开始地址 */
    @JsonProperty("address")
    private String startAddress;

    @JsonProperty("startTime")
    private long startTime;

    /** 车辆ID */
    @JsonProperty("truckid")
    private String truckid;

    /** 事件类型 */
    @JsonProperty("type")
    private int type;

    /** 事件类型对应名称 */
    @JsonProperty("typeName")
    private String typeName;

    public String getAdditionalDescription() {
        return additionalDescription;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getCarnum() {
        return carnum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDiffTime() {
        return diffTime;
    }

    public long getDisplayedEndTime() {
        return displayedEndTime;
    }

    public long getDisplayedStartTime() {
        return displayedStartTime;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * Returns the value bound from the JSON key "durationTime". The field and accessor use the
     * name duration, so search for the key when tracing the value back to the server.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Bound from the key "addressEnd", while getStartAddress reads the key "address". The start
     * address pairs with lat/lng and the end address with latEnd/lngEnd.
     */
    public String getEndAddress() {
        return endAddress;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEsEventType() {
        return esEventType;
    }

    public int getEsSubEventType() {
        return esSubEventType;
    }

    public String getId() {
        return id;
    }

    /**
     * Start-point coordinate. It is 0.0 when the key is absent, which callers cannot tell apart
     * from a real zero.
     */
    public double getLat() {
        return lat;
    }

    public double getLatEnd() {
        return latEnd;
    }

    public double getLng() {
        return lng;
    }

    public double getLngEnd() {
        return lngEnd;
    }

    public int getMedia() {
        return media;
    }

    public int getSpeed() {
        return speed;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The key is lowercase "truckid", matching the field name exactly. JSON keys are
     * case-sensitive, so a "truckId" key would not bind here.
     */
    public String getTruckid() {
        return truckid;
    }

    /**
     * The code in type pairs with the text in typeName; both are stored as received, and this
     * class never checks one against the other.
     */
    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAdditionalDescription(String additionalDescription) {
        this.additionalDescription = additionalDescription;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiffTime(long diffTime) {
        this.diffTime = diffTime;
    }

    public void setDisplayedEndTime(long displayedEndTime) {
        this.displayedEndTime = displayedEndTime;
    }

    public void setDisplayedStartTime(long displayedStartTime) {
        this.displayedStartTime = displayedStartTime;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEsEventType(int esEventType) {
        this.esEventType = esEventType;
    }

    public void setEsSubEventType(int esSubEventType) {
        this.esSubEventType = esSubEventType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLatEnd(double latEnd) {
        this.latEnd = latEnd;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLngEnd(double lngEnd) {
        this.lngEnd = lngEnd;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTruckid(String truckid) {
        this.truckid = truckid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
