/*
 * Mutable holder for one description String, null until setDescription is called.
 */
package com.bratavik.android.truck.manager.event;

public class DescriptionHolder {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
