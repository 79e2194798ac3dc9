package com.bratavik.android.truck.manager.ui.carmonitor.helper;

/**
 * The outcome of a check in the car-monitor lists: either a value (ActionWrapper) or nothing
 * (EmptyAction).
 */
public interface FilterAction {
}
