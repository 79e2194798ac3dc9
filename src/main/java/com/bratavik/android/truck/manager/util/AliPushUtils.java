package com.bratavik.android.truck.manager.util;

import android.util.Log;

/**
 * Push registration. The build carries no push SDK, so no device id is ever issued: the helper
 * keeps whether push is wanted in this process and whether registration was asked for, and has
 * no id to upload.
 */
public class AliPushUtils {
    private static final String TAG = "AliPushUtils";

    private static final AliPushUtils INSTANCE = new AliPushUtils();

    private static volatile boolean enabled;

    private volatile boolean registered;

    private AliPushUtils() {
    }

    public static AliPushUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Push runs only in the main process.
     */
    public static void enable(boolean enable) {
        enabled = enable;
    }

    public void registerPush() {
        if (enabled) {
            registered = true;
            Log.i(TAG, "push requested; no push service in this build");
        }
    }

    /**
     * The device id would be sent to the server after sign-in; without a push service there is
     * none, so nothing is sent.
     */
    public static void uploadDeviceId() {
        if (INSTANCE.registered) {
            Log.i(TAG, "no push device id to upload");
        }
    }
}
