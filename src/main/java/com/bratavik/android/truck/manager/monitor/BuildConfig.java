package com.bratavik.android.truck.manager.monitor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bratavik.android.truck.manager.monitor";
  public static final String BUILD_TYPE = "release64";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean LOG_ENABLED = false;
}
