/*
 * Pairs a callback name with a page status, STATUS_RESUME (1) or STATUS_PAUSE (2).
 */
package com.bratavik.android.truck.manager.entity;

public class EventOnPageLifecycle {
    public static final int STATUS_RESUME = 1;
    public static final int STATUS_PAUSE = 2;

    /**
     * 在界面切换的时候，通知javascipt 界面的状态
     */
    public EventOnPageLifecycle(String callback, int status) {
        this.mCallback = callback;
        this.mStatus = status;
    }

    public String mCallback;
    /**
     * The constructor accepts any int; only 1 and 2 have names here.
     */
    public int mStatus;

}
