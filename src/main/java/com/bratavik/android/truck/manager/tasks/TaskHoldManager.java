/*
 * Holds one process-wide int hold state with a plain getter and setter that accept any value, plus
 * the log tag "TaskHold".
 */
package com.bratavik.android.truck.manager.tasks;

import org.jetbrains.annotations.NotNull;

public final class TaskHoldManager {
    private static int holdState;

    @NotNull
    public static final String TAG = "TaskHold";

    public static final int getHoldState() {
        return holdState;
    }

    public static final void setHoldState(int state) {
        holdState = state;
    }
}
