/*
 * Listener whose callbacks do nothing; attachSource adds it to each source alongside RemoteLogger.
 */
package com.bratavik.android.truck.manager.monitor;

import com.bratavik.android.truck.manager.monitor.event.MonitorEvent;

/**
 * A empty implementation. NoOp: No Operation
 */
public class NoOpListener implements MonitorListener {

  public NoOpListener() {
  }

  @Override
  public void onEvent(MonitorEvent event) {

  }

  @Override
  public void log(String string) {

  }
}
