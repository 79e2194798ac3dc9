package com.bratavik.android.truck.manager.ui.carmonitor.helper;

/**
 * The outcome of a yes/no check: ActionWrapper when it held (carrying a value), EmptyAction when
 * it did not.
 */
public abstract class BooleanAction implements FilterAction {
}
