/*
 * On start, replaces the process-wide default uncaught-exception handler with one that dispatches
 * a crash event to the listeners and then exits with status 1; stop leaves that handler installed.
 */
package com.bratavik.android.truck.manager.monitor;

import com.bratavik.android.truck.manager.monitor.event.MonitorEvent;

public class CrashMonitor extends MonitorSource {

  public static final String SOURCE_NAME = "CrashMonitorSource";

  @Override
  public void start() {
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable ex) {
        MonitorEvent event = new MonitorEvent();
        event.type = MonitorSource.SOURCE_CRASH;
        dispatch(event);
        System.exit(1);
      }
    });
  }

  @Override
  public void stop() {

  }
}
