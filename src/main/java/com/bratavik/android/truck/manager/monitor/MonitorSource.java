/*
 * Base for event sources: it keeps a copy-on-write list of listeners and sends each dispatched
 * event or log string to all of them. A source counts as enabled while it has at least one
 * listener. Adding or removing a listener recomputes this and calls onEnabledChanged when it
 * flips, and dispatch does nothing while the source is disabled.
 */
package com.bratavik.android.truck.manager.monitor;

import com.bratavik.android.truck.manager.monitor.event.MonitorEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All Monitor Source collect will extends this class
 */
public abstract class MonitorSource {

  private static final String TAG = "MonitorSource";
  private static final boolean DEBUG = MonitorLog.ENABLED;

  // All source type
  static final String SOURCE_REQUEST = "request";
  static final String SOURCE_APP_LOAD = "appload";
  static final String SOURCE_LOAD = "load";
  static final String SOURCE_LAUNCH = "launch";
  static final String SOURCE_CRASH = "crash";
  static final String SOURCE_REPORT = "report";
  static final String SOURCE_JS_BRIDGE = "jsbridge";
  static final String SOURCE_GSCC_MAP = "gsccMapSDK";

  /**
   * Starts true before any listener exists, so the first addListener causes no flip and
   * onEnabledChanged is not called then.
   */
  protected boolean enabled = true;
  private List<MonitorListener> listeners;

  public MonitorSource() {
    listeners = new CopyOnWriteArrayList<>();
  }

  final public void addListener(MonitorListener listener) {
    if (listeners.contains(listener)) {
      return;
    }
    listeners.add(listener);
    updateEnabled();
  }

  public void updateEnabled() {
    boolean old = enabled;
    enabled = listeners.size() > 0;
    if (old != enabled) {
      onEnabledChanged();
    }
  }

  protected void onEnabledChanged() {

  }

  /**
   * Joins with commas: ("load", "Main", "") gives "load,Main,", and no arguments give null.
   */
  protected final String joinParams(String... parames) {
    if (parames == null || parames.length < 1) {
      return null;
    }
    StringBuilder builder = new StringBuilder(parames[0]);
    for (int i = 1; i < parames.length; i++) {
      builder.append(",").append(parames[i]);
    }
    return builder.toString();
  }

  /**
   * Start this source
   */
  public void start() {

  }

  /**
   * Get current source name
   *
   * @return String
   */
  final public String getSourceName() {
    // Lower-cased simple class name, such as "launchmonitor", used as MonitorCenter's map key.
    return this.getClass().getSimpleName().toLowerCase();
  }

  /**
   * Stop this source
   */
  public void stop() {

  }

  final protected void dispatch(MonitorEvent event) {
    if (!enabled) {
      return;
    }
    for (MonitorListener listener : listeners) {
      listener.onEvent(event);
    }
  }

  final protected void dispatchLog(String message) {
    if (!enabled) {
      return;
    }
    for (MonitorListener listener : listeners) {
      listener.log(message);
    }
  }

  final public void removeListener(MonitorListener listener) {
    listeners.remove(listener);
    updateEnabled();
  }
}
