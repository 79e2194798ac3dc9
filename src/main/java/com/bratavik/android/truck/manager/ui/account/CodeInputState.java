/*
 * Three code-input states, each paired with a fixed integer from 0 to 2 that getValue returns.
 */
package com.bratavik.android.truck.manager.ui.account;

public enum CodeInputState {
    DEFAULT(0),
    GETCODE(1),
    INPUT(2);

    private final int value;

    private CodeInputState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
