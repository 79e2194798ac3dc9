/*
 * Base for one startup step bound to named processes, where a name is the process name with the
 * package prefix removed, so "" is the main process.
 */
package com.bratavik.android.truck.manager.startup;

import android.app.Application;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.BaseApplication;

abstract class ProcessInitializer {
    static final String DEFAULT_SUFFIX = "";
    static final String CHANNEL_SUFFIX = ":channel";
    static final String REMOTE_SUFFIX = ":remote";

    @Nullable
    String processName;

    Application application = BaseApplication.application;

    abstract String[] getProcessSuffixes();

    boolean matchesProcess(String processName){
        String[] suffixes = getProcessSuffixes();
        // Requires an exact match with one suffix. Subclasses that return null suffixes must
        // override this method, since looping over null throws.
        for (String suffix : suffixes) {
            if (processName.equals(suffix)){
                return true;
            }
        }
        return false;
    }

    public void onTrimMemory(int level) {
    }

    abstract void initialize(String processName);

    public void onTerminate() {

    }
}
