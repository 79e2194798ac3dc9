/*
 * Extends the card data with CAN-board values such as mileage, engine speed, oil consumption and
 * oil event counts, plus trial and contract fields that start at -1. assembleEntity copies the CAN
 * values from another instance into this one. TruckListDataEntity also updates the trial fields
 * through setters. filterVoltage combines those trial fields, mMainVol and base-class values
 * through TruckMapUtils.chooseValidValue, so its result depends on which updates ran before it.
 */
package com.bratavik.android.truck.manager.gps.entity;

import com.bratavik.android.truck.manager.map.TruckMapUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckDetailEntity extends TruckCardEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 总里程
     */
    @JsonProperty("allMileage")
    private String mAllMileage;

    /**
     * 实时发动机转速
     */
    @JsonProperty("engineSpeed")
    private int mEngineSpeed;

    /**
     * 百公里耗油
     */
    @JsonProperty("oilConsumption")
    private String mOilConsumption;

    /**
     * 平均耗油
     */
    @JsonProperty("avgOilConsumption")
    private String mAvgOilConsumption;

    /**
     * Main voltage string from the mainVol key. filterVoltage passes it to chooseValidValue
     * alongside the caller's value.
     */
    @JsonProperty("mainVol")
    private String mMainVol;
    /**
     * 加油次数
     */
    @JsonProperty("addOilTimes")
    private int mAddOilTimes;

    /**
     * 漏油次数
     */
    @JsonProperty("lostOilTimes")
    private int mLostOilTimes;


    /**
     * 昨日行驶里程
     */
    @JsonProperty("mileageDaily")
    private String mMileageDaily;

    /**
     * 试用结束日期
     */
    @JsonProperty("trialEndTime")
    private String mTrialEndTime;

    /**
     * 合同状态类型，未知为 -1
     */
    @JsonProperty("projectType")
    private int mProjectType = -1;

    /**
     * 企业试用，0 为 无试用
     */
    @JsonProperty("serviceType")
    private int mServiceType = -1;

    /**
     * 试用结束天数
     */
    @JsonProperty("trialSurplusDay")
    private int mTrialSurplusDay = -1;


    /**
     * 过滤电压数值
     */
    public String filterVoltage(String value) {
        // The trial fields start at -1 and keep that value when their keys are absent, so
        // "unknown" (-1) stays distinct from "no trial" (serviceType 0). The choice between values
        // is made inside chooseValidValue; this method adds no logic of its own.
        return TruckMapUtils.chooseValidValue(value, getTruckId(), getRestDays(), mMainVol, mServiceType, mProjectType,
                mTrialSurplusDay, 1);
    }

    public String getAllMileage() {
        return mAllMileage;
    }

    public int getEngineSpeed() {
        return mEngineSpeed;
    }

    public String getOilConsumption() {
        return mOilConsumption;
    }

    public String getAvgOilConsumption() {
        return mAvgOilConsumption;
    }

    public int getAddOilTimes() {
        return mAddOilTimes;
    }

    public int getLostOilTimes() {
        return mLostOilTimes;
    }

    public String getMileageDaily() {
        return mMileageDaily;
    }

    public String getTrialEndTime() {
        return mTrialEndTime;
    }

    /**
     * 获取合同状态类型
     *
     * @return 合同状态类型，未知：-1
     */
    public int getProjectType() {
        return mProjectType;
    }

    /**
     * 服务类型
     *
     * @return {@link #SERVICE_TYPE_17} {@link #SERVICE_TYPE_68} {@link #SERVICE_TYPE_NON}
     */
    public int getServiceType() {
        // Returns -1 when serviceType was never received or set.
        return mServiceType;
    }

    /**
     * 试用结束天数
     *
     * @return 剩余天数，未知 返回 -1
     */
    public int getTrialSurplusDay() {
        return mTrialSurplusDay;
    }

    public String getMainVol() {
        return mMainVol;
    }

    public void setAllMileage(String allMileage) {
        mAllMileage = allMileage;
    }

    public void setEngineSpeed(int engineSpeed) {
        mEngineSpeed = engineSpeed;
    }

    public void setOilConsumption(String oilConsumption) {
        mOilConsumption = oilConsumption;
    }

    public void setAvgOilConsumption(String avgOilConsumption) {
        mAvgOilConsumption = avgOilConsumption;
    }

    public void setAddOilTimes(int addOilTimes) {
        mAddOilTimes = addOilTimes;
    }

    public void setLostOilTimes(int lostOilTimes) {
        mLostOilTimes = lostOilTimes;
    }

    public void setProjectType(int projectType) {
        mProjectType = projectType;
    }

    /**
     * TruckListDataEntity.updateGspTrialEndTimeInfo calls this together with setProjectType and
     * setTrialSurplusDay, which changes later filterVoltage results.
     */
    public void setServiceType(int serviceType) {
        mServiceType = serviceType;
    }

    public void setTrialSurplusDay(int trialSurplusDay) {
        mTrialSurplusDay = trialSurplusDay;
    }

    /**
     * 组装CAN板上来的数据
     */
    public TruckDetailEntity assembleEntity(TruckDetailEntity entity) {
        // Mutates this object and returns it for chaining. entity must be non-null. Only the
        // fields copied below change, so address, trial fields, mainVol and daily mileage keep
        // their current values.
        setAllMileage(entity.getAllMileage());
        setOilConsumption(entity.getOilConsumption());
        setAvgOilConsumption(entity.getAvgOilConsumption());
        setAddOilTimes(entity.getAddOilTimes());
        setLostOilTimes(entity.getLostOilTimes());
        setEngineSpeed(entity.getEngineSpeed());
        setEnergyType(entity.getEnergyType());
        // Battery values are merged into the existing battery object rather than replacing it. If
        // either side has no battery object, nothing is copied, so a missing local battery entity
        // stays null even when entity carries one.
        BatteryInfoEntity oldEntity = getBatteryInfoEntity();
        BatteryInfoEntity itemEntity = entity.getBatteryInfoEntity();
        if (oldEntity != null && itemEntity != null) {
            oldEntity.setAccumulateCharging(itemEntity.getAccumulateCharging());
            oldEntity.setAccumulateChargingTime(itemEntity.getAccumulateChargingTime());
        }
        return this;
    }

}
