/*
 * Logging helper whose debug and info methods do nothing; ENABLED mirrors BuildConfig.LOG_ENABLED.
 */
package com.bratavik.android.truck.manager.monitor;

@SuppressWarnings("unused")
public class MonitorLog {

  public static final String TAG = "G7Monitor";

  public static final boolean ENABLED = BuildConfig.LOG_ENABLED;

  public static void debug(String tag, String text) {
  }

  public static void info(String tag, String text) {
  }
}
