/*
 * Fixed build constants for this module: debugging off, the application id, the build type, and
 * version code 1 named 1.0.
 */
package com.bratavik.android.truck.manager.module.events;

/**
 * Fields from build info.
 */
@SuppressWarnings("PublicField")
public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bratavik.android.truck.manager.module.events";
    public static final String BUILD_TYPE = "release64";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
