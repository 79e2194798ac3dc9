package com.bratavik.android.truck.manager.event;

/**
 * Posted when a push arrives: type 101 for a message (with its message type), 100 for a notice of a truck or driver.
 */
public class NewMessageEvent {

    private int mType;

    private int mMessageType;

    private String mTruckId;

    private String mDriverId;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public String getDriverId() {
        return mDriverId;
    }

    public void setDriverId(String driverId) {
        mDriverId = driverId;
    }

    /**
     * Same as getType: 100 for a notice, 101 for a message.
     */
    public int getCode() {
        return mType;
    }
}
