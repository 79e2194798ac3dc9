package com.bratavik.android.truck.manager.event;

/**
 * Event posted on the app's event bus to the payment and bill pages, which end on it (the session
 * of those pages is over): a type code telling why, and an optional payload.
 */
public class BusEvent {

    private final int mType;

    private final Object mData;

    public BusEvent(int type) {
        this(type, null);
    }

    public BusEvent(int type, Object data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public Object getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "BusEvent{type=" + mType + ", data=" + mData + '}';
    }
}
