/*
 * Describes the device and app with a device id, brand, model, platform and app version, each a
 * string under a camelCase JSON key.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter detection is off, so the JSON keys come only from the field annotations, and
 * any field left null is dropped from the output.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeviceInfoEntity {
    
    /**
     * These keys differ from the snake_case ones in AppCommonInfoEntity ("deviceId" here,
     * "device_id" there), so the two classes do not read each other's JSON field for field.
     */
    @JsonProperty("deviceId")
    private String mDeviceId;
    
    @JsonProperty("deviceBrand")
    private String mDeviceBrand;
    
    @JsonProperty("deviceModel")
    private String mDeviceModel;
    
    @JsonProperty("platform")
    private String mPlatform;
    
    @JsonProperty("appVersion")
    private String mAppVersion;

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getDeviceBrand() {
        return mDeviceBrand;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public void setDeviceBrand(String deviceBrand) {
        mDeviceBrand = deviceBrand;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        mDeviceModel = deviceModel;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

}
