package com.bratavik.android.truck.manager.entity;

/**
 * Posted when all messages were read; carries the unread count left.
 */
public class EventMsgReadAll {

    public int unReadCount;

    public EventMsgReadAll() {
    }

    public EventMsgReadAll(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
