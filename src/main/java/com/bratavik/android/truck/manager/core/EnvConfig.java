package com.bratavik.android.truck.manager.core;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;

/**
 * Holds the current environment and derives endpoints from it. Any env name starting with
 * "product" uses the production URLs, and all others use the test URLs.
 */
public class EnvConfig {


    public final static String productPrefix = "product";

    /**
     * The test environment is the default until setEnv is called, yet isProduction starts true, so
     * the two disagree until then.
     */
    private static String env = "env_testDev";
    private final static String productBaseUrl = "https://prod-monitor.example/collector";
    private final static String testBaseUrl = "http://dev-monitor.example/collector";
    private final static String debugSettingsPath = "?fn=debugSettings";
    private final static String healthPath = "?fn=health";
    private static boolean isProduction = true;

    static public String getEnv() {
        return env;
    }
    static public boolean isProductionEnv(){
        return isProduction;
    }

    /**
     * The collector of the app's setting config_collector_host (BaseApplication.appConfig.reportUrl)
     * once the application has read it; the fixed host only before that.
     */
    private static String collectorUrl(String fixedUrl) {
        BaseApplication.AppConfig config = BaseApplication.appConfig;
        return config != null && !TextUtils.isEmpty(config.reportUrl) ? config.reportUrl : fixedUrl;
    }

    static public String getDebugSettingsUrl() {
        String url;
        if (env.startsWith(productPrefix)) {
            url = collectorUrl(productBaseUrl) + debugSettingsPath;
        } else {
            url = collectorUrl(testBaseUrl) + debugSettingsPath;
        }
        return url;
    }

    static public String getHealthUrl() {
        String url;
        if (env.startsWith(productPrefix)) {
            url = collectorUrl(productBaseUrl) + healthPath;
        } else {
            url = collectorUrl(testBaseUrl) + healthPath;
        }
        return url;
    }

    /**
     * Default settings in the server response shape: ids 1 to 3 map to ModuleId values, and
     * interval is in minutes.
     */
    public static final String defaultSettingsJson = "{\n" +
            "\"code\": 0,\n" +
            "\"data\": {\n" +
            "    \"enable\": true,\n" +
            "\"md5\":\"9f067060c933497ea6ccdde89f68d966\",\n" +
            "    \"result\": {\n" +
            "    \"interval\": 60,\n" +
            "    \"setting\": [{\n" +
            "        \"id\": 1,\n" +
            "        \"state\": true,\n" +
            "        \"type\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 2,\n" +
            "        \"state\": true,\n" +
            "        \"type\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 3,\n" +
            "        \"state\": true,\n" +
            "        \"type\": 0\n" +
            "    }]\n" +
            "}\n" +
            "}\n" +
            "}";
    public final static String keyCode = "code";
    public final static String keyData = "data";
    public final static String keyResult = "result";
    public final static String keyInterval = "interval";
    public final static String keySetting = "setting";
    public final static String keyId = "id";
    public final static String keyState = "state";
    public final static String keyType = "type";
    public final static String keyEnable = "enable";
    public final static String keyPlatform = "platform";
    public final static String keySysVersion = "sysVersion";
    public final static String keyDeviceName = "deviceName";
    public final static String keyAppVersion = "appVersion";
    public final static String keyLanguage = "language";
    public final static String keyMd5 = "md5";
    /**
     * SharedPreferences keys inside prefsName. The keys above are JSON field names.
     */
    public final static String keyServerMd5 = "server_md5";
    public final static String keyAccount = "account";
    public final static String keyIntervalAlarm = "alarm_interval";
    public final static String keyLastReadTime = "last_read_time";
    public final static String prefsName = "DebugConfig";
    public final static int defaultIntervalMinutes = 60;
    /**
     * 60 * 1000 = 60,000 ms. It is multiplied by int minutes in long arithmetic.
     */
    public final static long millisPerMinute = 60 * 1000;
    public final static boolean defaultEnabled = BuildInfo.isDebug;

    /**
     * Empty or null names are ignored, leaving the previous environment in place.
     */
    public static void setEnv(String envName){
        if(!TextUtils.isEmpty(envName)){
            env = envName;
            isProduction = env.startsWith(EnvConfig.productPrefix);
        }
    }
}
