/*
 * Mutable holder for a selected flag, which is false until setSelected is called.
 */
package com.bratavik.android.truck.manager.event;

public class SelectionHolder {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
