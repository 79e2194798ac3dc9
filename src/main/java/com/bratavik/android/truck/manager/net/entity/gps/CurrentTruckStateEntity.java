/*
 * Carries one truck's latest position and running state as read from JSON, with each field's key
 * given by its annotation; it stores values and converts nothing. The STATUS_ constants name the
 * codes that mStatus takes, so callers can compare getStatus() against them. Coordinates and speed
 * are floats, while voltage, times and the GPS number stay strings that callers must parse.
 */
package com.bratavik.android.truck.manager.net.entity.gps;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 当前车辆状态实体类
 */

public class CurrentTruckStateEntity {

    /**
     * Codes for mStatus. The sequence skips 5, which has no constant, so a switch over these
     * values needs a default branch for 5 and for any other unlisted code.
     */
    public static final int STATUS_UNABLE_LOCATION = 0;

    public static final int STATUS_SIGNAL_INTERRUPT = 1;

    public static final int STATUS_DID_NOT_LOCATION = 2;

    public static final int STATUS_STOP = 3;

    public static final int STATUS_MOVING = 4;

    public static final int STATUS_DISABLE = 6;

    /**
     * Highest named code; any larger value from the server has no name here.
     */
    public static final int STATUS_EXPIRED = 7;

    // ACC状态
    @JsonProperty("acc")
    private int mAcc;
    // 行车方向
    @JsonProperty("course")
    private int mCourse;
    // 驾驶员工号
    @JsonProperty("driverid")
    private String mDriverId;
    // 驾驶员名字
    @JsonProperty("drivername")
    private String mDriverName;
    // 持续时间(秒)
    @JsonProperty("duration")
    private int mDuration;
    // 信号强度
    @JsonProperty("gps")
    private int mGps;
    // GPS_NO
    @JsonProperty("gpsno")
    private String mGpsNo;
    // GPS定位时间
    @JsonProperty("gpstime")
    private String mGpsTime;
    // 上班驾驶员工号
    @JsonProperty("lastdriverid")
    private String mLastDriverId;
    // 上班驾驶员名字
    @JsonProperty("lastdrivername")
    private String mLastDriverName;
    // 纬度
    @JsonProperty("lat")
    private float mLat;
    // 经度
    @JsonProperty("lng")
    private float mLng;
    // 主电源电压
    @JsonProperty("mainVol")
    private String mMainVol;
    // 车辆状态自从多少时间开始保持不变, 以表示车辆的状态停留在哪个状态多长时间
    @JsonProperty("movetime")
    private String mMoveTime;
    // 速度
    @JsonProperty("speed")
    private float mSpeed;
    // 车辆当前状态(0无法定位,1信号中断,2未定位，3停止  4移动, 6禁用，7到期)
    @JsonProperty("status")
    private int mStatus;
    // 系统时间
    @JsonProperty("time")
    private String mTime;
    // 车辆绑定状态(0未安装,1未安装设备,2已安装设备,3已安装sim卡)
    @JsonProperty("truck_status")
    private int mTruckStatus;

    public int getAcc() {
        return mAcc;
    }

    public int getCourse() {
        return mCourse;
    }

    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    /**
     * Duration in seconds. It stays at the int default 0 when nothing sets it.
     */
    public int getDuration() {
        return mDuration;
    }

    public int getGps() {
        return mGps;
    }

    public String getGpsNo() {
        return mGpsNo;
    }

    public String getGpsTime() {
        return mGpsTime;
    }

    /**
     * Driver of the previous shift, kept apart from getDriverId, which gives the current driver.
     */
    public String getLastDriverId() {
        return mLastDriverId;
    }

    public String getLastDriverName() {
        return mLastDriverName;
    }

    /**
     * A float keeps about seven significant digits, so a coordinate near 116 degrees holds only
     * about five decimal places.
     */
    public float getLat() {
        return mLat;
    }

    public float getLng() {
        return mLng;
    }

    public String getMainVol() {
        return mMainVol;
    }

    /**
     * Gives the time from which the current status has stayed unchanged; together with getStatus
     * it tells how long the truck has been in that state.
     */
    public String getMoveTime() {
        return mMoveTime;
    }

    public float getSpeed() {
        return mSpeed;
    }

    /**
     * Raw code to compare with the STATUS_ constants. Do not compare it with getTruckStatus, which
     * uses its own 0 to 3 scale for device binding.
     */
    public int getStatus() {
        return mStatus;
    }

    public String getTime() {
        return mTime;
    }

    /**
     * Binding state of device and SIM (0 to 3 per the field comment), separate from the running
     * status.
     */
    public int getTruckStatus() {
        return mTruckStatus;
    }

    /**
     * Setters store values without checks, so no code range is enforced on any field.
     */
    public void setAcc(int acc) {
        this.mAcc = acc;
    }

    public void setCourse(int course) {
        this.mCourse = course;
    }

    public void setDriverId(String driverId) {
        this.mDriverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.mDriverName = driverName;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setGps(int gps) {
        this.mGps = gps;
    }

    public void setGpsNo(String gpsNo) {
        this.mGpsNo = gpsNo;
    }

    public void setGpsTime(String gpsTime) {
        this.mGpsTime = gpsTime;
    }

    public void setLastDriverId(String lastDriverId) {
        this.mLastDriverId = lastDriverId;
    }

    public void setLastDriverName(String lastDriverName) {
        this.mLastDriverName = lastDriverName;
    }

    public void setLat(float lat) {
        this.mLat = lat;
    }

    public void setLng(float lng) {
        this.mLng = lng;
    }

    public void setMainVol(String mainVol) {
        this.mMainVol = mainVol;
    }

    public void setMoveTime(String moveTime) {
        this.mMoveTime = moveTime;
    }

    public void setSpeed(float speed) {
        this.mSpeed = speed;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public void setTruckStatus(int truckStatus) {
        this.mTruckStatus = truckStatus;
    }

}
