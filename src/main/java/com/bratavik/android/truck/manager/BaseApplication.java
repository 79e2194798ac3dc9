package com.bratavik.android.truck.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.util.SessionHelper;

/**
 * The app's base Application: the static handles that the shared layers use to reach the
 * application, and the environment settings (hosts, keys, flavor) read from res/values/config.xml.
 */
public class BaseApplication extends Application {

    public static Application application;
    public static Application sApplication;
    public static BaseApplication instance;
    public static Context appContext;
    public static AppConfig appConfig;

    /**
     * Settings of the build flavor. The hosts point at the server this app talks to.
     */
    public static class AppConfig {
        public String flavor;
        public String channel;
        public String appKey;
        public String cookieDomain;
        public String ignoredUrlPrefix;
        public String reportUrl;
    }

    /** User-center settings. */
    public static class Environment {
        public static final String APP_LEVEL = "70";
        public static String ucBaseUrl;
    }

    /** Keys of the signed API gateway. */
    public static class Environment2 {
        public static String decryptKey;
        public static String KEY;
        public static String defaultHostUrl;
        public static String accessId;
        public static String accessSecret;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        sApplication = this;
        instance = this;
        appContext = getApplicationContext();
        // the cache layer keeps its files per signed-in user
        app.cache.AppConfig.init(this, () -> {
            LoginUserEntity user = SessionHelper.getCurrentUser();
            return user == null ? null : user.getId();
        });
        appConfig = new AppConfig();
        appConfig.flavor = getString(R.string.config_flavor);
        appConfig.channel = getString(R.string.config_channel);
        appConfig.appKey = getString(R.string.config_vega_host);
        appConfig.cookieDomain = getString(R.string.config_cookie_domain);
        appConfig.ignoredUrlPrefix = getString(R.string.config_collector_host);
        appConfig.reportUrl = getString(R.string.config_collector_host);
        Environment.ucBaseUrl = getString(R.string.config_server_host);
        Environment2.decryptKey = getString(R.string.config_decrypt_key);
        Environment2.KEY = Environment2.decryptKey;
        Environment2.defaultHostUrl = getString(R.string.config_server_host);
        Environment2.accessId = getString(R.string.config_access_id);
        Environment2.accessSecret = getString(R.string.config_access_secret);
    }

    public static String getVersionName() {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isTestEnv() {
        return appConfig.flavor.startsWith("test");
    }

    public static boolean isProductEnv() {
        return appConfig.flavor.startsWith("product");
    }
}
