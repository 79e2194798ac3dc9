/*
 * Mutable holder for a single boolean flag, false until setActive changes it.
 */
package com.bratavik.android.truck.manager.event;

public class ActiveHolder {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
