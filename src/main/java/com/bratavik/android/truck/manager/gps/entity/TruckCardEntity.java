/*
 * Holds per-truck card data that Jackson parses from JSON: location text, oil, ignition, speed,
 * driver, timing and gas cylinder values, plus an EquipPart of install flags. Getter and setter
 * detection is turned off, so Jackson binds only the @JsonProperty fields, and null fields are
 * left out when writing. Callers read values through getters, through a few public string fields,
 * and through derived checks that compare stored codes against the class constants.
 * genDiagnosisUrl passes a mix of these fields and base-class values to TruckMapUtils to build a
 * diagnosis link.
 */
package com.bratavik.android.truck.manager.gps.entity;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.map.TruckMapUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 车辆卡片信息
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckCardEntity extends GpsTruckBaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 企业产品类型：微花
     */
    public static final int PRODUCT_TYPE_MICRO = 0;

    /**
     * 企业产品类型：企花
     */
    public static final int PRODUCT_TYPE_ENTERPRISE = 1;

    /**
     * 企业产品类型：非企花非瓜子花
     */
    public static final int PRODUCT_TYPE_NO = 2;

    /**
     * 企业产品类型：未知
     */
    public static final int PRODUCT_TYPE_UN_KNOW = -1;

    /**
     * 无试用
     */
    public static final int SERVICE_TYPE_NON = 0;

    /**
     * 气花试用服务
     */
    public static final int SERVICE_TYPE_17 = 17;

    /**
     * IFP 试用服务
     */
    public static final int SERVICE_TYPE_68 = 68;

    /**
     * A flag counts as installed only when its code equals INSTALL (1). A value of 0, any other
     * value, or a key missing from the JSON (int default 0) reads as not installed.
     */
    public static class EquipPart implements Serializable {

        private static final long serialVersionUID = 1L;

        private static final int UN_INSTALL = 0;

        private static final int INSTALL = 1;

        /**
         * 是否安装有线分路器
         */
        @JsonProperty("canWire")
        private int mCanWire;

        /**
         * 是否安装油温
         */
        @JsonProperty("oilTemperature")
        private int mOilTemperature;


        /**
         * 是否安装有线分路器
         *
         * @return true 已安装，false 未安装
         */
        public boolean isCanWireInstall() {
            return INSTALL == mCanWire;
        }

        /**
         * 是否安装油温
         *
         * @return true 已安装，false 未安装
         */
        public boolean isOilTemperatureInstall() {
            return INSTALL == mOilTemperature;
        }
    }

    @JsonProperty("address")
    private String mAddress;

    @JsonProperty("surplusOil")
    private int mSurplusOil;

    @JsonProperty("acc")
    private int mAcc;

    @JsonProperty("speed")
    private int mSpeed;

    /**
     * This is null when the JSON has no equipPart object, so callers should check it before
     * calling its flag methods.
     */
    @JsonProperty("equipPart")
    private EquipPart mEquipPart;

    @JsonProperty("lastDriverName")
    private String mLastDriverName;

    @JsonProperty("lastDriverId")
    private String mLastDriverId;

    /**
     * Product type code that isEnterprise compares with the PRODUCT_TYPE_* constants. A missing
     * key leaves 0, which equals PRODUCT_TYPE_MICRO.
     */
    @JsonProperty("deviceType")
    private int mDeviceType;

    /**
     * accStatus 持续的事件，单位/秒
     */
    @JsonProperty("duration")
    private int mDuration;

    /**
     * 总的运行车次
     */
    @JsonProperty("travelCount")
    private int mTravelCount;

    /**
     * GPS 时间
     */
    @JsonProperty("gpsTime")
    private String mGpsTime;

    /**
     * APP 时间
     */
    @JsonProperty("time")
    private String mTime;

    /**
     * 未同步方波量
     */
    @JsonProperty("isVolume")
    public String isVolume;

    /**
     * 主气瓶百分比
     */
    @JsonProperty("masterVolumePercent")
    public String masterVolumePercent;

    /**
     * 主气瓶体积
     */
    @JsonProperty("masterVolumeNum")
    public String masterVolumeNum;

    /**
     * 副气瓶百分比
     */
    @JsonProperty("slaveVolumePercent")
    public String slaveVolumePercent;

    /**
     * 副气瓶体积
     */
    @JsonProperty("slaveVolumeNum")
    public String slaveVolumeNum;

    /**
     * GPS 信号中断原因
     */
    @JsonProperty("gpsSignalInterruptReason")
    private int mGpsSignalInterruptReason;

    /**
     * 获取诊断地址
     */
    public String genDiagnosisUrl() {
        // Passes the app time mTime, not mGpsTime, together with the duration in seconds and the
        // ACC value. The argument order must match the parameter list of buildDiagnosisUrl, and
        // the static BaseApplication.sApplication is read at call time.
        return TruckMapUtils.buildDiagnosisUrl(BaseApplication.sApplication, getTruckId(), mTime, getCarNumber(), getGpsNumber(), getStatus(),
                mDuration, getLongitudeString(), getLatitudeString(), mAcc);
    }

    public String getAddress() {
        return mAddress;
    }

    public int getSurplusOil() {
        return mSurplusOil;
    }

    public int getAcc() {
        return mAcc;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public EquipPart getEquipPart() {
        return mEquipPart;
    }

    public String getLastDriverName() {
        return mLastDriverName;
    }

    public String getLastDriverId() {
        return mLastDriverId;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    /**
     * Lets callers replace the driver name after parsing. Apart from travelCount, no other card
     * field has a setter here.
     */
    public void setLastDriverName(String lastDriverName) {
        mLastDriverName = lastDriverName;
    }

    public int getTravelCount() {
        return mTravelCount;
    }

    public void setTravelCount(int travelCount) {
        mTravelCount = travelCount;
    }

    public String getGpsTime() {
        return mGpsTime;
    }

    public String getTime() {
        return mTime;
    }

    /**
     * 是否是企业产品（企花或非企花非瓜子花）
     *
     * @return true 是企业产品，else 非企业产品
     */
    public boolean isEnterprise() {
        // Example: deviceType 1 or 2 returns true, while 0 (micro) or -1 (unknown) returns false.
        return PRODUCT_TYPE_ENTERPRISE == mDeviceType || PRODUCT_TYPE_NO == mDeviceType;
    }

    /**
     * GPS 信号中断原因 2 休眠
     */
    public boolean isDormant() {
        // Any other reason code returns false, including 0 when the key is missing.
        return 2 == mGpsSignalInterruptReason;
    }
}
