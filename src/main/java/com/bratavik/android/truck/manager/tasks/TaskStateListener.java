/*
 * Callback told of a task state change, with a flag named exist.
 */
package com.bratavik.android.truck.manager.tasks;

public interface TaskStateListener {
    public void onStateChanged(boolean exist);
}
