/*
 * Fetches the client log config and applies its two switches to LogConfig. When uploading is
 * enabled, it starts an upload at once. Errors and failures are ignored, which leaves both
 * switches as they were.
 */
package com.bratavik.android.truck.manager.logsupport;

import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.logsupport.entity.LogSwitchEntity;
import com.bratavik.android.truck.manager.clientlog.ClientLogRequestHelper;

@RequestHelper.Silent
class LogSwitchPuller implements RequestHelper.ResultCallback<LogSwitchEntity> {

    private static final String TAG = "LogSupported_switchPuller";

    private static final boolean DEBUG = false;

    @Override
    public void onSuccess(LogSwitchEntity result) {
        // Both flags are overwritten on every success, so a later response can turn logging off
        // again.
        LogConfig.logDisabled = !result.logEnabled;
        LogConfig.uploadDisabled = !result.uploadEnabled;
        if (!LogConfig.uploadDisabled) {
            LogReporter.scheduleUpload(0);
        }
    }

    @Override
    public void onError2(int flag, Throwable e) {
    }

    @Override
    public void onFailure(int status, int errorCode, String errorMessage, boolean jsonDataError) {
    }

    void requestSwitch() {
        ClientLogRequestHelper.getClientLogConfig(this);
    }

}
