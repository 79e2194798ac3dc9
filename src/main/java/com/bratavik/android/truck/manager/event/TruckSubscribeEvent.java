package com.bratavik.android.truck.manager.event;

/**
 * Posted when trucks or groups were subscribed; ids are comma separated.
 */
public class TruckSubscribeEvent {

    private String mTruckIds;

    private String mGroupIds;

    public String getTruckIds() {
        return mTruckIds;
    }

    public void setTruckIds(String truckIds) {
        mTruckIds = truckIds;
    }

    public String getGroupIds() {
        return mGroupIds;
    }

    public void setGroupIds(String groupIds) {
        mGroupIds = groupIds;
    }
}
