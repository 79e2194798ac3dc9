/*
 * Holds one truck's info-card data as bound by Jackson: identity, plate, status, position, speed,
 * driver and device fields in public fields, plus electric and equipment parts in private ones.
 * Getters and setters play no part in binding, and null values are left out when the object is
 * written.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.gps.entity.TruckCardEntity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckInfoCardEntity {

    /**
     * 车辆Id
     */
    @JsonProperty("truckId")
    public String truckId;

    /**
     * gps编号
     */
    @JsonProperty("gpsno")
    public String gpsno;

    /**
     * 车牌号
     */
    @JsonProperty("carnum")
    public String carnum;

    /**
     * 车辆别名
     */
    @JsonProperty("aliasname")
    public String aliasname;

    /**
     * Kept as a string exactly as sent; no parsing happens here.
     */
    @JsonProperty("time")
    public String time;

    /**
     * 车辆状态
     */
    @JsonProperty("status")

    public int status;

    /**
     * ACC
     */
    @JsonProperty("acc")

    public int acc;

    /**
     * 车辆状态持续时长
     */
    @JsonProperty("duration")

    public int duration;

    /**
     * GPS时间点
     */
    @JsonProperty("gpsTime")
    public String gpsTime;

    /**
     * 纬度
     */
    @JsonProperty("lat")
    public String lat;

    /**
     * 经度
     */
    @JsonProperty("lng")
    public String lng;

    @JsonProperty("speed")
    public int speed;

    @JsonProperty("course")
    public int course;

    @JsonProperty("address")
    public String address;

    @JsonProperty("driverName")
    public String driverName;

    @JsonProperty("driverId")
    public String driverId;

    @JsonProperty("restDays")
    public int restDays;

    @JsonProperty("deviceType")
    public int deviceType;

    @JsonProperty("travelCount")
    public int travelCount;

    @JsonProperty("surplusOil")
    public int surplusOil;

    @JsonProperty("lastDriverId")
    public String lastDriverId;

    @JsonProperty("lastDriverName")
    public String lastDriverName;

    @JsonProperty("electric")
    private ElectricTruckEntity electric;

    /**
     * Typed by TruckCardEntity's nested EquipPart class, so the equipPart JSON object is bound
     * into that type.
     */
    @JsonProperty("equipPart")
    private TruckCardEntity.EquipPart equipPart;
}
