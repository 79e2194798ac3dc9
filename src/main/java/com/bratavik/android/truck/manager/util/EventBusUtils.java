package com.bratavik.android.truck.manager.util;

import de.greenrobot.event.EventBus;

/**
 * EventBus registration that tolerates objects that are not registered.
 */
public class EventBusUtils {

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
