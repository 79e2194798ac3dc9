package com.bratavik.android.truck.manager.net.entity.video;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Flow usage of a truck's video device this month: used and limit, the warning line (percent left) and how overuse is dealt with.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RealTimeVideoResponseV2 implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("truckId")
    private String mTruckId;

    @JsonProperty("dealType")
    private Integer mDealType;

    @JsonProperty("used")
    private double mUsed;

    @JsonProperty("upperLimit")
    private double mUpperLimit;

    @JsonProperty("yellowLinePercent")
    private int mYellowLinePercent;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public Integer getDealType() {
        return mDealType;
    }

    public void setDealType(Integer dealType) {
        mDealType = dealType;
    }

    public double getUsed() {
        return mUsed;
    }

    public void setUsed(double used) {
        mUsed = used;
    }

    public double getUpperLimit() {
        return mUpperLimit;
    }

    public void setUpperLimit(double upperLimit) {
        mUpperLimit = upperLimit;
    }

    public int getYellowLinePercent() {
        return mYellowLinePercent;
    }

    public void setYellowLinePercent(int yellowLinePercent) {
        mYellowLinePercent = yellowLinePercent;
    }
}
