package com.bratavik.android.truck.manager.ui.carmonitor.helper;

/**
 * A check that did not hold: no value.
 */
public final class EmptyAction extends BooleanAction {
    public static final EmptyAction INSTANCE = new EmptyAction();

    private EmptyAction() {
    }
}
