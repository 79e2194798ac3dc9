package com.bratavik.android.truck.manager.core;

/**
 * Build-time constants; isDebug also decides debug logging in JsBridge and MonitorManager and the
 * EnvConfig.defaultEnabled default.
 */
final public class BuildInfo {

    public static final String debugPackage = "com.bratavik.android.truck.manager.debug";
    public static final String sdkVersion = "4.1.9";
    public static final String buildVariant = "release64";
    public static final boolean isDebug = false;
    public static final String versionName = "1.0";
    public static final int versionCode = 1;
    public static final boolean enableTrace = false;
}
