/*
 * Holds two int flags from JSON that tell whether a device has a CAN line and an oil temperature
 * sensor installed.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeviceByOrganEntity {

    /**
     * Only this exact value counts as installed; 0, 2 or any other number makes the isHas methods
     * return false.
     */
    private static final int INSTALLED_DEVICE_STATE = 1;

    /**
     * 是否安装了 can 设备
     */
    @JsonProperty("canWire")
    private int mCanBus;

    /**
     * 是否安装了 油温传感器
     */
    @JsonProperty("oilTemperature")
    private int mOilSensor;

    /**
     * Returns the raw flag, while isHasCanBus compares it with INSTALLED_DEVICE_STATE.
     */
    public int getCanBus() {
        return mCanBus;
    }

    public int getOilSensor() {
        return mOilSensor;
    }

    public boolean isHasCanBus() {
        return mCanBus == INSTALLED_DEVICE_STATE;
    }

    public boolean isHasOilSensor() {
        return mOilSensor == INSTALLED_DEVICE_STATE;
    }

    public void setCanBus(int canBus) {
        mCanBus = canBus;
    }

    public void setOilSensor(int oilSensor) {
        mOilSensor = oilSensor;
    }
}
