/*
 * Holds a process-wide enabled flag and an int mode, and reports whether the app should count as
 * inactive.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.os.PowerManager;

public class PowerStateHolder {

    private boolean enabled;

    /**
     * Starts at 1 until setMode changes it.
     */
    private int mode = 1;

    private static PowerStateHolder instance = new PowerStateHolder();

    public static PowerStateHolder getInstance() {
        if (instance == null) {
            instance = new PowerStateHolder();
        }
        return instance;
    }

    /**
     * True when disabled; otherwise true only while PowerManager.isScreenOn reports the screen
     * off.
     */
    public boolean isInactive(Context context) {
        if (!isEnabled()) {
            return true;
        } else {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            return !pm.isScreenOn();
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
