package com.bratavik.android.truck.manager.push;

import android.content.Context;

import com.bratavik.android.truck.manager.util.AliPushUtils;
import com.bratavik.android.truck.manager.util.AppLog;

/**
 * Push binding for the lifetime of the main screen: once the signed-in main screen is idle the
 * device is registered for push and its push id is sent to the server; stop ends the binding when
 * the screen goes away. Messages themselves arrive through {@link PushManager}.
 */
public final class PushManager2 {

    private static final String TAG = "PushManager2";

    private final Context context;

    private boolean started;

    public PushManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Registers once; later calls while started do nothing.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            AliPushUtils.getInstance().registerPush();
        } catch (Throwable e) {
            AppLog.logDebug(TAG, "push register error " + e.getLocalizedMessage());
        }
        AliPushUtils.uploadDeviceId();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public Context getContext() {
        return context;
    }
}
