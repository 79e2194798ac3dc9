/*
 * Fixed build constants for the fuel map module: debug off, a release build type, and version 1
 * ("1.0").
 */
package com.bratavik.android.truck.manager.module.fuelmap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class FuelMapBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bratavik.android.truck.manager.module.fuelmap";
  public static final String BUILD_TYPE = "release64";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
