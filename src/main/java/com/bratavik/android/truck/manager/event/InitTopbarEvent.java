/*
 * Sender-tagged event for setting up a title bar. It carries an InitTopbarEntity plus separate
 * left and right visibility flags, and it inherits the sender id from SenderSensitiveEvent so a
 * receiver can skip events it posted itself.
 */
package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.entity.InitTopbarEntity;

/**
 * init 标题栏 event
 *
 */

public class InitTopbarEvent extends SenderSensitiveEvent {
    /**
     * Starts as a fresh entity rather than null, so getTopbar returns an object unless setTopbar
     * is given null.
     */
    private InitTopbarEntity topbar = new InitTopbarEntity();

    private boolean leftVisible;
    private boolean rightVisible;

    public InitTopbarEntity getTopbar() {
        return topbar;
    }

    public boolean isLeftVisible() {
        return leftVisible;
    }

    public boolean isRightVisible() {
        return rightVisible;
    }

    public void setLeftVisible(boolean leftVisible) {
        this.leftVisible = leftVisible;
    }

    public void setTopbar(InitTopbarEntity topbar) {
        this.topbar = topbar;
    }

    public void setRightVisible(boolean rightVisible) {
        this.rightVisible = rightVisible;
    }
}
