package com.bratavik.android.truck.manager.module.device_failure_report;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bratavik.android.truck.manager.module.device_failure_report";
  public static final String BUILD_TYPE = "release64";
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = 1;
}
