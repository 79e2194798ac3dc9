/*
 * Maps one truck's violation summary from JSON: ids, car number, area code and name, status, fine,
 * counts and timestamps. Jackson writes the private fields directly since getter and setter
 * detection is off. Serialization drops only null values, so the int and long fields are always
 * written. Setters mirror the getters for building or changing an entry in code.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckSummaryViolationEntity {

    /**
     * Two separate ids are kept, "truckid" in lower case and "vehicleId" in camel case, so the key
     * spelling must match exactly.
     */
    @JsonProperty("truckid")
    private String mTruckId;

    @JsonProperty("vehicleId")
    private String mVehicleId;

    @JsonProperty("carnum")
    private String mCarNum;

    @JsonProperty("areaCode")
    private String mAreaCode;

    /**
     * The "areaName" key lands in mCity, so getCity and setCity read and write that area name.
     */
    @JsonProperty("areaName")
    private String mCity;

    @JsonProperty("vioStatus")
    private int mViolationStatus;

    /**
     * Fine, update time and creation time are longs; a missing key leaves 0.
     */
    @JsonProperty("fine")
    private long mFine;

    @JsonProperty("lastUpdated")
    private long mLastUpdateTime;

    @JsonProperty("dateCreated")
    private long mCreateTime;

    /**
     * Count and mark are ints that also default to 0 when their keys are absent.
     */
    @JsonProperty("violationCnt")
    private int mViolationCount;

    @JsonProperty("mark")
    private int mMark;

    public String getAreaCode() {
        return mAreaCode;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public String getCity() {
        return mCity;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getFine() {
        return mFine;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public int getMark() {
        return mMark;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public String getVehicleId() {
        return mVehicleId;
    }

    public int getViolationCount() {
        return mViolationCount;
    }

    public int getViolationStatus() {
        return mViolationStatus;
    }

    public void setAreaCode(String areaCode) {
        mAreaCode = areaCode;
    }

    public void setCarNum(String carNum) {
        mCarNum = carNum;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public void setFine(long fine) {
        mFine = fine;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        mLastUpdateTime = lastUpdateTime;
    }

    public void setMark(int mark) {
        mMark = mark;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public void setVehicleId(String vehicleId) {
        mVehicleId = vehicleId;
    }

    public void setViolationCount(int violationCount) {
        mViolationCount = violationCount;
    }

    public void setViolationStatus(int violationStatus) {
        mViolationStatus = violationStatus;
    }
}
