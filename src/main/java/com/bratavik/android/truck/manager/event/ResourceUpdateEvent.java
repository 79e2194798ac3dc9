package com.bratavik.android.truck.manager.event;

/**
 * Posted when downloaded resources changed (type 1 = configuration).
 */
public class ResourceUpdateEvent {

    private int mType;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
