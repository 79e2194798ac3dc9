package com.bratavik.android.truck.manager.startup;

import com.bratavik.android.truck.manager.util.CrashReporter;

class MainProcessInitializer extends ProcessInitializer {

    @Override
    public String[] getProcessSuffixes() {
        return null;
    }

    /**
     * Always true, so this runs in every process even though its class name says main.
     */
    @Override
    boolean matchesProcess(String processName) {
        return true;
    }

    @Override
    public void initialize(String processName) {
        f.d.a.f.a.a();
        // 初始化 Crash 监控模块
        CrashReporter.init(application);
    }
}
