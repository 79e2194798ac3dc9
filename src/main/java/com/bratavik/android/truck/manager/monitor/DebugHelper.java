/*
 * Provides init and release entry points whose bodies are empty, so calling either has no effect.
 */
package com.bratavik.android.truck.manager.monitor;

import android.app.Application;

public final class DebugHelper {

  public static void init(Application application) {
  }

  public static void release() {
  }

  private static final String TAG = "G7Debug";

  private static final boolean ENABLED = false;

  private static final boolean VERBOSE = false;

}
