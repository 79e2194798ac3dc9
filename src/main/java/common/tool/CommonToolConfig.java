/*
 * Compile-time constants for the common tool module: build identity, version 1 named "1.1", debug
 * and test switches, and a UTF-8 charset name.
 */
package common.tool;

public final class CommonToolConfig {
    public static final boolean DEBUG = false;

    public static final String APP_ID = "com.example.android.commontool";
    public static final String BUILD_TYPE = "release64";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.1";

    public static final boolean TEST_MODE = false;

    public static final String ENCODING = "UTF-8";
}
