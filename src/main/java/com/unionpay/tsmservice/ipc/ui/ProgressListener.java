/*
 * Receives the progress value carried in arg1 of message code 2.
 */
package com.unionpay.tsmservice.ipc.ui;

public interface ProgressListener {
    public abstract void onProgress(int progress);
}
