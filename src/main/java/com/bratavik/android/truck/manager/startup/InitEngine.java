/*
 * Picks the startup initializers for the current process and runs them. The constructor strips the
 * package name from the process name, builds five initializers in a fixed order and keeps those
 * whose matchesProcess accepts that name. runAll then calls initialize on each in that order and
 * times it. trimMemory and terminateAll forward lifecycle events to the same kept set.
 */
package com.bratavik.android.truck.manager.startup;

import android.app.Application;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bratavik.android.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

public class InitEngine {
    private static final String TAG = "InitEngine";
    private static final boolean DEBUG = false;

    private Application application;

    private ProcessInitializer[] initializers;

    private String processName;

    public InitEngine(@NonNull Application application) {
        this.application = application;

        String processName = ProcessUtil.getProcessName(application);
        // An empty or null name leaves processName null, which disables filtering and passes null
        // to every initialize call.
        if (!TextUtils.isEmpty(processName)) {
            // 取进程名称的最后一段，"com.bratavik.android.truck.manager:remote" -> ":remote"
            this.processName = processName.replace("com.bratavik.android.truck.manager", "");
        }

        // Main always matches and runs first, and Global always matches and runs last; Channel
        // accepts "" and ":channel", and Remote accepts "" and ":remote".
        initializers = new ProcessInitializer[]{
                new MainProcessInitializer(),
                new ChannelProcessInitializer(),
                new RemoteProcessInitializer(),
                new FileDownloadInitializer(),
                new GlobalProcessInitializer()};

        initializers = filterInitializers(initializers);
    }

    private ProcessInitializer[] filterInitializers(@NonNull ProcessInitializer... initializers) {
        String processName = this.processName;

        // 找不到进程名的时候，在所有进程执行
        if (processName == null) {
            return initializers;
        }

        List<ProcessInitializer> matchedInitializers = new ArrayList<>();
        for (ProcessInitializer initializer : initializers) {
            if (initializer.matchesProcess(processName)) {
                // Only matched initializers get their processName field set; when filtering is
                // skipped, the field stays null.
                initializer.processName = processName;
                matchedInitializers.add(initializer);
            }
        }

        return matchedInitializers.toArray(new ProcessInitializer[matchedInitializers.size()]);
    }

    public void runAll() {
        for (ProcessInitializer initializer : initializers) {
            // Duration is measured with elapsedRealtime, which keeps counting through deep sleep
            // and ignores wall-clock changes.
            long startTiming = SystemClock.elapsedRealtime();
            initializer.initialize(processName);
            long endTiming = SystemClock.elapsedRealtime();
            reportTiming(initializer, endTiming - startTiming);
        }
    }

    private void reportTiming(ProcessInitializer initializer, long timing) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void trimMemory(int level) {
        for (ProcessInitializer initializer : initializers) {
            initializer.onTrimMemory(level);
        }
    }

    public void terminateAll() {
        for (ProcessInitializer initializer : initializers) {
            initializer.onTerminate();
        }
    }
}
