package com.bratavik.android.truck.manager.build2;

public final class BuildConfig {

    /** Whether or not the package is a debug build. */
    public static final boolean IS_DEBUG_BUILD = false;
    public static final String APPLICATION_ID = "com.bratavik.android.truck.manager.library";
    public static final String BUILD_TYPE = "release64";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
