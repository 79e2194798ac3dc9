/*
 * Receives output from sources: onEvent for structured events and log for raw text.
 */
package com.bratavik.android.truck.manager.monitor;

import com.bratavik.android.truck.manager.monitor.event.MonitorEvent;

public interface MonitorListener {

  void onEvent(MonitorEvent event);

  void log(String string);
}
