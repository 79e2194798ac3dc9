/*
 * Notified through message code 4 when the view reports being dismissed.
 */
package com.unionpay.tsmservice.ipc.ui;

public interface DismissListener {
    public abstract void onDismiss();
}
