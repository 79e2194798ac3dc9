package com.bratavik.android.truck.manager.ui.carmonitor.helper;

/**
 * A check that held, with the value it gives.
 */
public final class ActionWrapper<T> extends BooleanAction {
    private final T value;

    public ActionWrapper(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public T getData() {
        return value;
    }
}
