package com.bratavik.android.truck.manager.event;

/**
 * Posted when the unread count of a truck changed.
 */
public class UnreadCountEvent {

    private String mTruckId;

    private int mUnreadCount;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }
}
