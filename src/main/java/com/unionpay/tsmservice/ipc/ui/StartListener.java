/*
 * Notified through message code 0 when the view reports being shown.
 */
package com.unionpay.tsmservice.ipc.ui;

public interface StartListener {
    public abstract void onStart();
}
