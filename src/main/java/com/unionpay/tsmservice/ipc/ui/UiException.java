/*
 * Checked exception for the UI package, whose four constructors delegate to the matching Exception
 * constructors.
 */
package com.unionpay.tsmservice.ipc.ui;

public class UiException extends Exception {
    public UiException() { }

    public UiException(String message) {
        super(message);
    }

    public UiException(String message, Throwable cause) {
        super(message, cause);
    }

    public UiException(Throwable cause) {
        super(cause);
    }
}
