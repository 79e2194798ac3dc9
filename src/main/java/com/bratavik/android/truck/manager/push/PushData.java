/*
 * Carries the upload body for push delivery statistics: device and app details filled in at
 * construction, plus the list of recorded delivery items, serialized under the Jackson names on
 * each field. A caller replaces dataInfo with its batch before encoding, and toString is for
 * logging.
 */
package com.bratavik.android.truck.manager.push;

import android.os.Build;

import com.bratavik.android.truck.manager.database.pushdata.PushDataItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PushData {

    @JsonProperty("os")
    public String os;

    @JsonProperty("os_version")
    public String osVersion;

    @JsonProperty("device_name")
    public String deviceName;

    @JsonProperty("version_name")
    public String versionName;

    @JsonProperty("timestamp")
    public String timestamp;

    @JsonProperty("device_brand")
    public String deviceBrand;

    @JsonProperty("data_info")
    public List<PushDataItem> dataInfo;

    public PushData() {
        os = "Android";
        osVersion = Build.VERSION.RELEASE;
        deviceName = Build.PRODUCT;
        // Fixed string, not read from the installed package.
        versionName = "4.1.9";
        // Unix time in whole seconds, kept as a string; for example 12345678 ms becomes "12345".
        timestamp = "" + new Date().getTime() / 1000;
        deviceBrand = Build.BRAND;
        dataInfo = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "PushData{" +
                "mOS='" + os + '\'' +
                ", os_version='" + osVersion + '\'' +
                ", mDeviceName='" + deviceName + '\'' +
                ", mAppVersion='" + versionName + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", device_brand='" + deviceBrand + '\'' +
                ", mDataInfo=" + dataInfo +
                '}';
    }
}
