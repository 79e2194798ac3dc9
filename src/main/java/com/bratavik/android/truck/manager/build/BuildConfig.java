package com.bratavik.android.truck.manager.build;

public final class BuildConfig {

    /** Whether it is debug version */
    public static final boolean DEBUG = false;

    /** Package name */
    public static final String APPLICATION_ID = "com.bratavik.android.truck.manager.sdk";

    /** Build type */
    public static final String BUILD_TYPE = "release64";

    /** Version code */
    public static final int VERSION_CODE = 1;

    /** Version name */
    public static final String VERSION_NAME = "1.0";

    /** SDK version name */
    public static final String SDK_VERSION = "4.1.9";
    
    /** 是否启用日志 */
    public static final boolean ENABLE_LOG = false;

};
