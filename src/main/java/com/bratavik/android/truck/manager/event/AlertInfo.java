/*
 * Plain mutable bean with a name, an index, an address and a count, each read and written through
 * its own getter and setter; the int fields start at 0 and the strings at null until set. It also
 * declares two integer type codes, 100 for a notice and 101 for an alert.
 */
package com.bratavik.android.truck.manager.event;

public class AlertInfo {
    private String name;

    private int index;

    private String address;

    private int count;

    public static final int TYPE_NOTICE = 100;
    public static final int TYPE_ALERT = 101;

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public String getAddress() {
        return address;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
