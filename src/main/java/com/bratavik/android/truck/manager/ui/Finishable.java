/*
 * Lets callers ask whether an implementing object is still active.
 */
package com.bratavik.android.truck.manager.ui;

public interface Finishable {
    boolean isActive();
}
