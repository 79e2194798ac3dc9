package com.bratavik.android.truck.manager.event;

/**
 * Posted when a date was picked for a web page.
 */
public class DateSelectEvent {

    private long mTimestamp;

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }
}
