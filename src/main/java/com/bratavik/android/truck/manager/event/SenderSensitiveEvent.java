/*
 * Base event that tags each instance with an int sender id so a receiver can ignore events it
 * posted itself. The sender calls setSenderId(Object) with itself, which stores that object's
 * hashCode. A receiver later calls isSentBy with itself and gets true when the two codes match.
 */
package com.bratavik.android.truck.manager.event;

/**
 * Description: 用于识别事件的发送者是否是当前订阅者，从而避免自身处理的问题。
 * 例如：一个activity使用status为1开启一个dialog，这个时候dismiss的时候，由于只有一个事件，dialog和activity都会作出
 * 相应的想过，这个时候如果不是自己发的相关事件，则直接忽略响应。
 */

public class SenderSensitiveEvent {
    /**
     * 标识发送者的id，默认设置为发送对象的hashcode
     */
    private int mSenderId = 0;

    /**
     * 默认的id
     */
    public static final int NO_ID = 0;

    private final static String TAG = "SenderSensitiveEvent";

    /**
     * A null object maps to NO_ID (0), so an event whose id was never set reads as sent by null;
     * two different objects with equal hashCodes also count as the same sender.
     */
    public static int getObjectId(Object object) {
        return object != null ? object.hashCode() : NO_ID;
    }

    public int getSenderId() {
        return mSenderId;
    }

    /**
     * 判断发送者是否是指定的id
     *
     * @param senderId id
     * @return 如果是则为true。
     */
    public boolean isSentBy(int senderId) {
        return senderId == mSenderId;
    }

    public void setSenderId(int senderId) {
        this.mSenderId = senderId;
    }

    public boolean isSentBy(Object object) {
        return isSentBy(getObjectId(object));
    }

    public void setSenderId(Object object) {
        mSenderId = getObjectId(object);
    }
}
