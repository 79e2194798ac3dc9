/*
 * Mutable holder for a visible flag, which is false until setVisible is called.
 */
package com.bratavik.android.truck.manager.event;

public class VisibilityHolder {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
