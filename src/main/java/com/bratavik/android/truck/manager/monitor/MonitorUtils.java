/*
 * Non-instantiable holder with only a private constructor.
 */
package com.bratavik.android.truck.manager.monitor;

final class MonitorUtils {

  private MonitorUtils() {
    // Empty
  }
}
