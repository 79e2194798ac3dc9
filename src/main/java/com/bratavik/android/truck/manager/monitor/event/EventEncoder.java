package com.bratavik.android.truck.manager.monitor.event;

import com.bratavik.android.truck.manager.util.JsonUtils;

/**
 * Turns a report (an event batch, push statistics...) into the JSON text posted to the collector;
 * an object that cannot be written gives "{}".
 */
public final class EventEncoder {

    private EventEncoder() {
    }

    public static String encode(Object report) {
        String json = JsonUtils.toJsonOrNull(report);
        return json == null ? "{}" : json;
    }
}
