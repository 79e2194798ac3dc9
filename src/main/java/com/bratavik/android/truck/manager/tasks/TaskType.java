/*
 * Four task kinds; getValue gives fixed codes 1 to 4, unlike the ordinals 0 to 3.
 */
package com.bratavik.android.truck.manager.tasks;

public enum TaskType {
    ONCE(1),
    REPEAT(2),
    REPEAT_WHATEVER(3),
    REPEAT_WHATEVER_COUNTDOWN(4);

    private final int value;

    TaskType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
