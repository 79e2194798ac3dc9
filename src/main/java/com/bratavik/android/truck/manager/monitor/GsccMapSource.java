/*
 * Turns map event reports into events tagged with the map source type, stores the parameters
 * string as the event value and dispatches the event to listeners.
 */
package com.bratavik.android.truck.manager.monitor;

import com.bratavik.android.truck.manager.monitor.event.MonitorEvent;

public class GsccMapSource extends MonitorSource {

  public void reportMapEvent(String eventId, String parameters) {
    MonitorEvent event = new MonitorEvent(MonitorSource.SOURCE_GSCC_MAP, eventId);
    event.value = parameters;
    dispatch(event);
  }
}
