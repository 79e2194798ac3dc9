/*
 * Envelope that DataUploader serializes with Jackson for each upload. The Context constructor
 * fills the device fields once. DataUploader then reuses the object and sets dataInfos, debugId
 * and account for each batch.
 */
package com.bratavik.android.truck.manager.tracing;

import android.content.Context;
import android.os.Build;

import com.bratavik.android.utils.DeviceUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TraceUploadPayload {

    @JsonProperty("dataInfo")
    public List<TraceRecord> dataInfos;

    @JsonProperty("debugId")
    public int debugId;

    @JsonProperty("deviceName")
    public String deviceName;

    @JsonProperty("account")
    public String account;

    @JsonProperty("packageBundle")
    public String packageBundle;

    @JsonProperty("mccmnc")
    public String mccmnc;

    @JsonProperty("appVersion")
    public String appVersion;

    @JsonProperty("basePlatform")
    public String basePlatform;

    @JsonProperty("sysVersion")
    public String sysVersion;

    /**
     * mccmnc comes from DeviceUtils. Device model, OS release and package name are filled in by
     * fillDeviceInfo.
     */
    public TraceUploadPayload(Context context) {
        appVersion = "4.1.9";
        mccmnc = DeviceUtils.getEmptyDeviceInfo(context);
        basePlatform = "android";
        fillDeviceInfo(context);
    }

    /**
     * Leaves every field at its default value.
     */
    public TraceUploadPayload() {

    }

    private void fillDeviceInfo(Context context) {
        deviceName = android.os.Build.MODEL;
        sysVersion = Build.VERSION.RELEASE;
        packageBundle = context.getPackageName();
    }

}
