/*
 * Groups a binding type, a nested DriverInfo under the driverData key and a truck id, all bound by
 * Jackson through the annotated fields.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 司机相关设置：主要包括 绑定方式、绑定司机、绑定卡车
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DriverSetting {
    /**
     * 绑定方式
     */
    @JsonProperty("bindtrucktype")
    private int mBindType;

    /**
     * 司机信息
     */
    @JsonProperty("driverData")
    private DriverInfo mDriver;

    /**
     * 卡车ID
     */
    @JsonProperty("truckid")
    private String mTruckId;

    /**
     * 绑定方式
     */
    public int getBindType() {
        // Raw int code from bindtrucktype, which is 0 when the key is absent.
        return mBindType;
    }

    /**
     * 司机信息
     */
    public DriverInfo getDriver() {
        // Null when the response has no driverData object, so callers must check before reading
        // driver fields.
        return mDriver;
    }

    /**
     * 卡车ID
     */
    public String getTruckId() {
        // Null when truckid is absent.
        return mTruckId;
    }

    /**
     * 绑定方式
     */
    public void setBindType(int bindType) {
        mBindType = bindType;
    }

    /**
     * 司机信息
     */
    public void setDriver(DriverInfo driver) {
        mDriver = driver;
    }

    /**
     * 卡车ID
     */
    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }
}
