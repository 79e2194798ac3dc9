/*
 * Keeps one lazily created instance that appends crash entries to the list held by SessionStore.
 * saveCrashInfo reads the stored list, adds an entry stamped with the version, user name and time,
 * and saves the whole list back. Nothing is saved until setApplication has supplied a non-null
 * Application.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Application;

import com.bratavik.android.truck.manager.build.BuildConfig;
import com.bratavik.android.truck.manager.entity.CrashInfoEntity;

import java.util.ArrayList;

public class CrashReporter2 {

    private Application application;
    private static CrashReporter2 instance;

    private CrashReporter2() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static CrashReporter2 getInstance() {
        if (instance == null) {
            instance = new CrashReporter2();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void saveCrashInfo(int playServiceAvailable, String launchTime, String duration, String message) {
        if (application == null) {
            return;
        }
        ArrayList<CrashInfoEntity> crashInfoEntities = SessionStore.getCrashInfos();
        if (crashInfoEntities == null) {
            crashInfoEntities = new ArrayList<>();
        }
        CrashInfoEntity crash = new CrashInfoEntity();
        crash.mVersionName = "4.1.9";
        crash.mVersionCode = String.valueOf(BuildConfig.VERSION_CODE);
        crash.mUserName = EnvUtils.getUserName();
        // Seconds since the epoch, truncated from milliseconds.
        crash.mCrashTime = System.currentTimeMillis() / 1000;
        crashInfoEntities.add(crash);
        SessionStore.saveCrashInfos(crashInfoEntities);
    }
}
