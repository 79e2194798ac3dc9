/*
 * Fixed build constants for the map module: debug flag, application id, build type, and version
 * code and name.
 */
package com.bratavik.android.truck.manager.cluster;

public final class MapBuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.bratavik.android.truck.manager.map";

    public static final String BUILD_TYPE = "release64";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";
}
