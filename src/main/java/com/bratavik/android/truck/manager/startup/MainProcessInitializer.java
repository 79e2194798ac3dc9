/*
 * Runs in every process, because matchesProcess always returns true. It resets the hidden-API
 * warning state and starts crash monitoring with the shared Application.
 */
package com.bratavik.android.truck.manager.startup;

import android.compat.ActivityThreadCompat;

import com.bratavik.android.truck.manager.util.CrashReporter;

class MainProcessInitializer extends ProcessInitializer {

    @Override
    public String[] getProcessSuffixes() {
        // This null is never read, since matchesProcess is overridden.
        return null;
    }

    @Override
    boolean matchesProcess(String processName) {
        return true;
    }

    @Override
    public void initialize(String processName) {
        ActivityThreadCompat.resetHiddenApiWarning();
        // 初始化 Crash 监控模块
        CrashReporter.init(application);
    }
}
