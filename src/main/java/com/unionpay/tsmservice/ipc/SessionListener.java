/*
 * Two no-argument notifications a session listener receives: cancel and close.
 */
package com.unionpay.tsmservice.ipc;

public interface SessionListener {

    void onCancel();

    void onClose();
}
