/*
 * Holds an int mode; MODE_OFF is 0, which is also the value before setMode is called.
 */
package com.bratavik.android.truck.manager.event;

public class ModeHolder {
    private int mode;

    public static final int MODE_OFF = 0;

    public static final int MODE_ON = 1;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
