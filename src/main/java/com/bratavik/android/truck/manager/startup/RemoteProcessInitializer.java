/*
 * Runs in the main and ":remote" processes, records privacy consent for the Baidu location and map
 * SDKs, and then initializes the map SDK.
 */
package com.bratavik.android.truck.manager.startup;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.bratavik.android.truck.manager.TruckApplication;

/**
 *String[] getProcessSuffixes() 返回 {"", REMOTE_SUFFIX}
 * 设置了的话，只能在 getProcessSuffixes 中返回的进程名中初始化
 */
public class RemoteProcessInitializer extends ProcessInitializer {

    @Override
    String[] getProcessSuffixes() {
        return new String[]{"", REMOTE_SUFFIX};
    }

    @Override
    void initialize(String processName) {
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.setAgreePrivacy(TruckApplication.appContext, true);
        // Initialization follows both consent calls and uses the shared Application rather than
        // appContext.
        SDKInitializer.initialize(application);
    }
}
