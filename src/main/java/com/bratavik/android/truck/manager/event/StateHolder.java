/*
 * Holds an int state, 0 until set; STATE_ACTIVE is 1, so a fresh instance never reads as active.
 */
package com.bratavik.android.truck.manager.event;

public class StateHolder {
    private int state;

    /**
     * 在一部分Post时，需要传递一个标识，例如读取到xxx为true
     */
    public static final int STATE_ACTIVE = 1;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
