/*
 * Holds the end date of a GPS device's service period and the days left, for one device and truck,
 * as read from JSON. It is Serializable so it can be stored or passed as a whole.
 */
package com.bratavik.android.truck.manager.net.entity.gps;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * GPS 试用结束时间实体类
 */

public class GspTrialEndTimeEntity implements Serializable {

    /**
     * Fixed version id, so serialized copies stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    // GPS设备编号
    @JsonProperty("gpsno")
    private String mGpsNo;
    // 项目类型：GPS(0) e路通(1) G-SENSOR(2)
    @JsonProperty("projectType")
    private int mProjectType = -1;
    // 服务类型：手动(0) 自动(1)
    @JsonProperty("serviceType")
    private int mServiceType = -1;
    // 剩余天数
    @JsonProperty("surplusDay")
    private int mSurplusDay;
    // GPS周期结束时间
    @JsonProperty("trialEndtime")
    private String mTrialEndTime;
    // 车辆标识号码
    @JsonProperty("truckId")
    private String mTruckId;

    public String getGpsNo() {
        return mGpsNo;
    }

    /**
     * Returns -1 when nothing set the project type, since the field starts at -1 and 0 is a real
     * type (GPS).
     */
    public int getProjectType() {
        return mProjectType;
    }

    /**
     * -1 also marks an unset service type here, because 0 means manual.
     */
    public int getServiceType() {
        return mServiceType;
    }

    /**
     * Unlike the two type fields, this starts at 0, so an unset value reads the same as zero days
     * left.
     */
    public int getSurplusDay() {
        return mSurplusDay;
    }

    public String getTrialEndTime() {
        return mTrialEndTime;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setGpsNo(String gpsNo) {
        mGpsNo = gpsNo;
    }

    public void setProjectType(int projectType) {
        mProjectType = projectType;
    }

    public void setServiceType(int serviceType) {
        mServiceType = serviceType;
    }

    public void setSurplusDay(int surplusDay) {
        mSurplusDay = surplusDay;
    }

    public void setTrialEndTime(String trialEndTime) {
        mTrialEndTime = trialEndTime;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }
}
