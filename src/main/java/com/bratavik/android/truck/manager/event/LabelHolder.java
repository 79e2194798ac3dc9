/*
 * Mutable holder for one label String, null until setLabel is called.
 */
package com.bratavik.android.truck.manager.event;

public class LabelHolder {
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
