/*
 * Extends the truck product type with a GPS number, remaining trial days and a trial end time,
 * read from the keys gpsno, surplusDay and trialEndtime.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 加装 GSP 设备的试用车型数据实体
 */
public class GSPTruckProductTypeEntity extends TruckProductTypeEntity {

    /**
     * gps 编号
     */
    @JsonProperty("gpsno")
    private String mGSPNo;

    /**
     * 试用剩余时间
     */
    @JsonProperty("surplusDay")
    private int mTrailCountDown;

    /**
     * 试用结束时间
     */
    @JsonProperty("trialEndtime")
    private String mTrialEndtime;

    public String getGSPNo() {
        return mGSPNo;
    }

    /**
     * Returns the surplusDay value as received; it is 0 when the key is absent and is not
     * recomputed from the end time.
     */
    public int getTrailCountDown() {
        return mTrailCountDown;
    }

    /**
     * The end time is kept as the raw string and is not parsed here.
     */
    public String getTrialEndtime() {
        return mTrialEndtime;
    }

    public void setGSPNo(String GSPNo) {
        this.mGSPNo = GSPNo;
    }

    public void setTrailCountDown(int trailCountDown) {
        this.mTrailCountDown = trailCountDown;
    }

    public void setTrialEndtime(String trialEndtime) {
        this.mTrialEndtime = trialEndtime;
    }
}
