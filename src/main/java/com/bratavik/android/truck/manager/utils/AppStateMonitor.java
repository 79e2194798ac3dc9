package com.bratavik.android.truck.manager.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.bratavik.android.truck.manager.BaseApplication;

import java.util.List;

/**
 * Whether the app's process is in the foreground, as the system reports it.
 */
public class AppStateMonitor {
    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        Context context = BaseApplication.appContext;
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
