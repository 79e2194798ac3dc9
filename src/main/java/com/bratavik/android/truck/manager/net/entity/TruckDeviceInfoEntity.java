/*
 * Records which accessories a truck's device has, with one int flag per accessory bound from JSON
 * by Jackson. Each boolean accessor reports true only when its flag equals
 * DEVICE_STATUS_INSTALLED. So 0, a missing key (which leaves the int at 0) or any other code all
 * read as not installed. The setters store the raw int unchanged.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class TruckDeviceInfoEntity {

    /**
     * The one flag value counted as installed; every boolean accessor compares against it.
     */
    private static final int DEVICE_STATUS_INSTALLED = 1;

    /**
     * Has a getter but no setter in this class, so its value comes from JSON binding through the
     * annotation.
     */
    @JsonProperty("truckId")
    private String mTruckId;

    // 是否有ADAS
    @JsonProperty("adas")
    private int mHasAdas;

    @JsonProperty("camera")
    private int mHasCamera;

    @JsonProperty("video3g")
    private int mHasVideo3g;

    @JsonProperty("trumpet")
    private int mHasTrumpet;

    @JsonProperty("accWire")
    private int mHasAccWire;

    @JsonProperty("temperatureProbe")
    private int mHasTemperatureProbe;

    @JsonProperty("magneticDoor")
    private int mHasMagneticDoor;

    @JsonProperty("canWire")
    private int mHasCanBus;

    @JsonProperty("microphone")
    private int mHashMicrophone;

    @JsonProperty("smartEye")
    private int mHasSmartEye;

    /**
     * Read through hasOilTemperature, which applies the same installed check as the other flags.
     */
    @JsonProperty("oilTemperature")
    private int mOilTemperatureStatus;

    public boolean getHasAccWire() {
        return mHasAccWire == DEVICE_STATUS_INSTALLED;
    }

    public boolean getHasAdas() {
        return mHasAdas == DEVICE_STATUS_INSTALLED;
    }

    public boolean getHasCamera() {
        return mHasCamera == DEVICE_STATUS_INSTALLED;
    }

    public boolean getHasCanBus() {
        return mHasCanBus == DEVICE_STATUS_INSTALLED;
    }

    public boolean getHasMagneticDoor() {
        return mHasMagneticDoor == DEVICE_STATUS_INSTALLED;
    }

    public boolean getHasTemperatureProbe() {
        return mHasTemperatureProbe == DEVICE_STATUS_INSTALLED;
    }

    public boolean getHasTrumpet() {
        return mHasTrumpet == DEVICE_STATUS_INSTALLED;
    }

    public boolean getHasVideo3g() {
        return mHasVideo3g == DEVICE_STATUS_INSTALLED;
    }

    public boolean getHashMicrophone() {
        return mHashMicrophone == DEVICE_STATUS_INSTALLED;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public boolean hasOilTemperature() {
        return mOilTemperatureStatus == DEVICE_STATUS_INSTALLED;
    }

    public boolean hasSmartEye() {
        return mHasSmartEye == DEVICE_STATUS_INSTALLED;
    }

    public void setHasAccWire(int hasAccWire) {
        this.mHasAccWire = hasAccWire;
    }

    public void setHasAdas(int hasAdas) {
        this.mHasAdas = hasAdas;
    }

    public void setHasCamera(int hasCamera) {
        this.mHasCamera = hasCamera;
    }

    public void setHasCanBus(int hasCanBus) {
        this.mHasCanBus = hasCanBus;
    }

    public void setHasMagneticDoor(int hasMagneticDoor) {
        this.mHasMagneticDoor = hasMagneticDoor;
    }

    public void setHasTemperatureProbe(int hasTemperatureProbe) {
        this.mHasTemperatureProbe = hasTemperatureProbe;
    }

    public void setHasTrumpet(int hasTrumpet) {
        this.mHasTrumpet = hasTrumpet;
    }

    public void setHasVideo3g(int hasVideo3g) {
        this.mHasVideo3g = hasVideo3g;
    }

    public void setHashMicrophone(int hashMicrophone) {
        this.mHashMicrophone = hashMicrophone;
    }
}
