/*
 * Lists the reader commands, each carrying the integer code that CardReaderDevice passes to the
 * APDU builder.
 */
package com.bratavik.android.truck.manager.cardreader;

public enum CommandType {
    TYPE_SELECT_1001(0), TYPE_CHECK_PIN(1), TYPE_READ_CONSUME(2), TYPE_READ_CART_ID(3);

    private int code;

    private CommandType(int type) {
        code = type;
    }

    public int getCode() {
        return code;
    }
}
