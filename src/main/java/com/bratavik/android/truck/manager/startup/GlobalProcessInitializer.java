/*
 * Initializer kept in every process, since matchesProcess always returns true.
 */
package com.bratavik.android.truck.manager.startup;

import android.os.Build;

/**
 * 不管在什么进程都需要初始化的东西
 */
class GlobalProcessInitializer extends ProcessInitializer {

    private static final boolean DEBUG = false;
    private static final String TAG = "PostGlobalLoader";

    @Override
    boolean matchesProcess(String processName) {
        return true;
    }

    /**
     * This null is never read, because the overridden matchesProcess bypasses the base loop over
     * suffixes.
     */
    @Override
    public String[] getProcessSuffixes() {
        return null;
    }

    @Override
    public void initialize(String processName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DEFAULT_SUFFIX.equals(processName);
        }
    }
}
