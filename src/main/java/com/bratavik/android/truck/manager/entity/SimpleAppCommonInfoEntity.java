package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * App基本信息展示用的实体
 */
public class SimpleAppCommonInfoEntity {

    /**
     * uuid
     */
    @JsonProperty("uuid")
    public String mUuid;

    /**
     * 当前版本名称
     */
    @JsonProperty("version_name")
    public String mVersionName;

    /**
     * 设备名称
     */
    @JsonProperty("device_name")
    public String mDeviceName;

    /**
     * 操作系统名称
     */
    @JsonProperty("os_name")
    public String mOsName;

    /**
     * 操作系统版本
     */
    @JsonProperty("os_version")
    public String mOsVersion;
}
