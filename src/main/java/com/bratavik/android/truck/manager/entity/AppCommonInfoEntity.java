/*
 * Groups device and app details as public string fields under snake_case JSON keys: device id,
 * brand, name, OS name and version, version name and app level.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class AppCommonInfoEntity {

    //设备ID
    @JsonProperty("device_id")
    public String mDeviceId;
    //设备品牌
    @JsonProperty("device_brand")
    public String mDeviceBrand;
    //设备名称
    @JsonProperty("device_name")
    public String mDeviceName;
    //系统名称
    @JsonProperty("os_name")
    public String mOsName;
    //系统版本
    @JsonProperty("os_version")
    public String mOsVersion;
    //版本名称
    @JsonProperty("version_name")
    public String mVersionName;

    /**
     * app_level is kept as text, like every other field here.
     */
    @JsonProperty("app_level")
    public String mAppLevel;
}
