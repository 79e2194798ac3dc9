package com.bratavik.android.truck.manager;

import androidx.annotation.j0;

/**
 * Static holder for the service factory. setFactory must run before any create call, because
 * create uses the factory directly.
 */
public class ServiceLocator {
    private static Factory factory;

    public static void setFactory(@j0 Factory f) {
        factory = f;
    }

    public static <T> T create(Class<T> type) {
        return factory.create(type);
    }

    public interface Factory {
        <T> T create(Class<T> serviceClass);
    }
}
