package com.bratavik.android.truck.manager.module.violation;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.bratavik.android.truck.manager.module.violation";
  public static final String buildType = "release64";
  public static final int versionCode = 1;
  public static final String versionName = "1.0";
}
