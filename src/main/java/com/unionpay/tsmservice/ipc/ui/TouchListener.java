/*
 * Receives the two float coordinates carried by message code 3.
 */
package com.unionpay.tsmservice.ipc.ui;

public interface TouchListener {
    public abstract void onTouch(float fromX, float toX);
}
