package com.bratavik.android.truck.manager.event;

/**
 * Posted when the icon configuration changed (type 1 = reload icons).
 */
public class IconConfigEvent {

    private int mType;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
