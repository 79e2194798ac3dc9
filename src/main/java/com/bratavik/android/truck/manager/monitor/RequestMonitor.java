/*
 * Times network requests with the inherited begin/end map under keys such as
 * "request,category,label"; its no-argument constructor skips the activity lifecycle hooks.
 */
package com.bratavik.android.truck.manager.monitor;

public class RequestMonitor extends LaunchMonitor {

  public RequestMonitor() {
    super();
  }

  public void beginRequest(String category, String label) {
    super.beginEvent(SOURCE_REQUEST, category, label);
  }

  public void endRequest(String category, String label) {
    super.endEvent(SOURCE_REQUEST, category, label);
  }
}
