package com.bratavik.android.truck.manager.utils;

/**
 * Holds the one listener of the shared offline map download, so a screen can detach it when
 * it closes.
 */
public class SingletonManager {
    private static final SingletonManager INSTANCE = new SingletonManager();

    private Object listener;

    public static SingletonManager getInstance() {
        return INSTANCE;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public Object getListener() {
        return listener;
    }
}
