/*
 * Mutable record of one sync, holding a timestamp, a type, a count and a state, each with its own
 * getter and setter.
 */
package com.bratavik.android.truck.manager.event;

public class SyncRecord {
    /**
     * Type and state each have a default code (0) and an alternate code (1). A new record starts
     * with both fields at 0, so it holds the defaults until a setter changes them, and timestamp
     * and count also start at 0.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_ALTERNATE = 1;

    /**
     *最近一次的更新、同步时间
     */
    private long timestamp;

    /**
     * 当前记录的字段含义类型
     */
    private int type;

    /**
     * 数据个数
     */
    private int count;

    /**
     * 状态
     */
    private int state;

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getState() {
        return state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setState(int state) {
        this.state = state;
    }
}
