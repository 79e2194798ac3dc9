/*
 * Holds one process-wide Factory in a static field and hands every lookup to it; create, get,
 * getService and getNavigator all return factory.create(type).
 */
package com.bratavik.android.truck.manager;

import androidx.annotation.NonNull;

public class ServiceLocator {
    private static Factory factory;

    /**
     * Must run before any lookup: until then factory is null and create throws a
     * NullPointerException.
     */
    public static void setFactory(@NonNull Factory f) {
        factory = f;
    }

    public static <T> T create(Class<T> type) {
        return factory.create(type);
    }

    /**
     * Same as create; the screens use these names.
     */
    public static <T> T get(Class<T> type) {
        return create(type);
    }

    public static <T> T getService(Class<T> type) {
        return create(type);
    }

    public static <T> T getNavigator(Class<T> type) {
        return create(type);
    }

    public interface Factory {
        <T> T create(Class<T> serviceClass);
    }
}
