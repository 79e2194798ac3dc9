/*
 * Refreshes the monitor configuration when an alarm-driven intent arrives. Callers build the
 * intent with createIntent, and IntentService hands it to onHandleIntent on a worker thread.
 * onHandleIntent then calls MonitorManager.refresh with the ALARM reason.
 */
package com.bratavik.android.truck.manager.debug.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.bratavik.android.truck.manager.core.MonitorManager;

/**
 * 收到定时任务时刷新配置
 */
public class RefreshCfgAlarmService extends IntentService {

    private static final String TAG = "RefreshCfgAlarmService";
    private static final boolean DEBUG = false;
    private static final String ACTION_HANDLER_ALARM = "com.bratavik.android.truck.manager.module.debug.service.action.HANDLER_ALARM";

    public RefreshCfgAlarmService() {
        super("RefreshCfgAlarmService");
    }

    /**
     * onHandleIntent checks for the action set here, and ignores an intent for this class that
     * lacks it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RefreshCfgAlarmService.class);
        intent.setAction(ACTION_HANDLER_ALARM);
        return intent;
    }

    private void refreshCfg() {
        MonitorManager.refresh(getApplicationContext(), MonitorManager.RefreshReason.ALARM);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action falls through without a refresh.
        if (intent != null && ACTION_HANDLER_ALARM.equals(intent.getAction())) {
            refreshCfg();
        }
    }
}
