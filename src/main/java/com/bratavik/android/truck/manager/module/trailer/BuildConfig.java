package com.bratavik.android.truck.manager.module.trailer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bratavik.android.truck.manager.module.trailer";
  public static final String BUILD_VARIANT = "release64";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
