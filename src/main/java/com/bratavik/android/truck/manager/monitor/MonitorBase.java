/*
 * Base for components that own a HandlerThread: start launches one named after the subclass,
 * subclasses bind a Handler to it, and stop quits that handler's looper.
 */
package com.bratavik.android.truck.manager.monitor;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class MonitorBase {

  protected Application application;
  protected String name;
  protected Handler handler;
  protected HandlerThread thread;

  synchronized public void start() {
    thread = new HandlerThread(getClass().getSimpleName());
    thread.start();
  }

  synchronized public void stop() {
    if (handler != null) {
      handler.getLooper().quit();
    }
  }
}
