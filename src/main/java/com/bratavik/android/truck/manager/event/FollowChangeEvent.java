package com.bratavik.android.truck.manager.event;

/**
 * Posted when a truck was pinned (followed) or unpinned.
 */
public class FollowChangeEvent {

    private String mTruckId;

    private boolean mFollow;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public boolean isFollow() {
        return mFollow;
    }

    public void setFollow(boolean follow) {
        mFollow = follow;
    }

    public boolean isFollowed() {
        return mFollow;
    }
}
