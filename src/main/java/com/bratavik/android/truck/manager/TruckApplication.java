package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.app.TruckCommonLoginHelper;
import com.bratavik.android.truck.manager.core.MonitorHost;
import com.bratavik.android.truck.manager.core.MonitorManager;
import com.bratavik.android.truck.manager.dns.HttpDnsResolver;
import com.bratavik.android.truck.manager.monitor.MonitorCenter;
import com.bratavik.android.truck.manager.monitor.MonitorConfig;
import com.bratavik.android.truck.manager.startup.InitEngine;
import com.bratavik.android.truck.manager.util.AliPushUtils;
import com.bratavik.android.truck.manager.utils.LoginUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;

import app.monitor.Analytics;

/**
 * The Application of the truck manager: holds the app's settings and starts what runs in every
 * process (the initializers of {@link InitEngine}).
 */
public class TruckApplication extends BaseApplication implements MonitorHost {

    public static TruckApplication instance;
    public static TruckApplication app;
    public static Context appContext;
    public static final ActivityTracker tracker = new ActivityTracker();
    private static final Config config = new Config();

    public volatile boolean appStarted;
    public WeakReference<Activity> topActivity = new WeakReference<>(null);

    public String appChannel;
    public String appKey;
    public String serverHost;
    public String html5Host;
    public String baseWebUrl;
    public String walletUrl;
    public String myWalletUrl;
    public String openAccountUrl;
    public String onlineServiceUrl;
    public String allowedHostRegex;
    public String extraHostRegex;
    public String encryptKey;
    public String encryptIv;
    public String passwordKey;
    public String passwordIv;
    public String pwdKey;
    public String pwdIv;
    public String buglyAppId;
    public String miniProgramId;

    private InitEngine initEngine;

    /** Web settings shared by the web containers. */
    public static class Config {
        public String closeJsExemptUrl;
    }

    /** Follows the activity in front, for the dialogs that must show over it. */
    public static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        public WeakReference<Activity> contextRef = new WeakReference<>(null);

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (contextRef.get() == activity) {
                contextRef = new WeakReference<>(null);
            }
        }

        private void setTop(Activity activity) {
            contextRef = new WeakReference<>(activity);
            if (app != null) {
                app.topActivity = contextRef;
            }
        }
    }

    public static TruckApplication getInstance() {
        return instance;
    }

    public static TruckApplication getApp() {
        return app;
    }

    public static Config getConfig() {
        return config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        app = this;
        appContext = getApplicationContext();
        AppHolder.app = this;
        loadSettings();
        registerActivityLifecycleCallbacks(tracker);
        ServiceLocator.setFactory(new ServiceFactory());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        TruckCommonLoginHelper.INSTANCE.initialize(this, LoginUtils.getCurrentEnvironment());
        MonitorManager.init(this, this);
        Analytics.init(this, isProductEnv() ? Analytics.Environment2.PRODUCT : Analytics.Environment2.DEBUG, appChannel);
        MonitorCenter.init(this, new MonitorConfig() {
            @Override
            public String getAccount() {
                return getEnvName();
            }
        }.setBaseUrl(appConfig.reportUrl).putExtra(MonitorConfig.KEY_CHANNEL, appChannel)
                .putExtra(MonitorConfig.KEY_VERSION_NAME, getVersionName()));

        initEngine = new InitEngine(this);
        initEngine.runAll();
        appStarted = true;
    }

    private void loadSettings() {
        String server = getString(R.string.config_server_host);
        appChannel = getString(R.string.config_channel);
        appKey = getString(R.string.config_app_key);
        serverHost = server;
        html5Host = server;
        baseWebUrl = server;
        walletUrl = server + "/h5/wallet";
        myWalletUrl = server + "/h5/my-wallet";
        openAccountUrl = server + "/h5/open-account";
        onlineServiceUrl = server + "/h5/online-service";
        allowedHostRegex = getString(R.string.config_allowed_host_regex);
        extraHostRegex = getString(R.string.config_allowed_host_regex);
        encryptKey = getString(R.string.config_encrypt_key);
        encryptIv = getString(R.string.config_encrypt_iv);
        passwordKey = getString(R.string.config_encrypt_key);
        passwordIv = getString(R.string.config_encrypt_iv);
        pwdKey = getString(R.string.config_encrypt_key);
        pwdIv = getString(R.string.config_encrypt_iv);
        buglyAppId = getString(R.string.config_app_key);
        miniProgramId = getString(R.string.config_app_key);
        config.closeJsExemptUrl = server + "/h5/";
    }

    /**
     * The monitor's DNS listener. The app's HTTP clients resolve through the system, so the HTTP DNS
     * resolver the monitor turns on is not hooked into them.
     */
    @Override
    public HttpDnsResolver.Listener getResolver() {
        return new HttpDnsResolver.Listener() {
            @Override
            public void attach(HttpDnsResolver resolver) {
            }

            @Override
            public void onDestroy() {
            }
        };
    }

    /** The environment the monitor's reports are filed under. */
    @Override
    public String getEnvName() {
        return LoginUtils.getCurrentEnvironment();
    }

    /** Called by the common login once a user has signed in, as LoginActivity does after its own login. */
    public void onUserLogin() {
        AliPushUtils.uploadDeviceId();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        initEngine.trimMemory(level);
    }

    @Override
    public void onTerminate() {
        initEngine.terminateAll();
        super.onTerminate();
    }
}
