package com.bratavik.android.truck.manager.event;

/**
 * Posted by a web page to show or hide the loading indicator.
 */
public class LoadingEvent {

    private boolean mShow;

    public boolean isShow() {
        return mShow;
    }

    public void setShow(boolean show) {
        mShow = show;
    }
}
