/*
 * Checked exception that always carries the fixed message "no data in response".
 */
package com.bratavik.android.truck.manager.cashdesk.exception;

public class NoDataException extends Exception {

    public NoDataException() {
        super("no data in response");
    }

}
