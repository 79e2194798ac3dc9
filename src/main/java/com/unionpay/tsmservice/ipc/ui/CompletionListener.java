/*
 * Invoked for message code 1, before the view's onInputComplete runs.
 */
package com.unionpay.tsmservice.ipc.ui;

public interface CompletionListener {
    public abstract void onComplete();
}
