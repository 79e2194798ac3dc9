package com.bratavik.android.truck.manager.event;

/**
 * Posted to reload a page (type 1 = reload the list).
 */
public class ReloadEvent {

    private int mType;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
