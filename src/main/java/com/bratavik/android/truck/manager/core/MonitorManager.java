package com.bratavik.android.truck.manager.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bratavik.android.truck.manager.tracing.ConfigFetcher;
import com.bratavik.android.truck.manager.tracing.DataUploader;
import com.bratavik.android.truck.manager.debug.service.RefreshCfgAlarmService;

import java.lang.ref.SoftReference;

/**
 * Static facade. init must run before getModule, refresh or any config callback, because those
 * read the loaders and host fields.
 */
public class MonitorManager {

    private static final String TAG = "DebSysManager";
    private static final boolean debugEnabled = BuildInfo.isDebug;
    private static SparseArray<ModuleLoader> loaders;
    private static MonitorHost host;

    public static void onServerMd5Changed(Context context, String serverMd5) {
        RefreshScheduler scheduler = RefreshScheduler.getInstance(context);
        scheduler.checkServerMd5(serverMd5);
    }

    /**
     * Unchecked cast: the caller's T must match the loader type registered under id, or a
     * ClassCastException appears at the call site. Returns null before init or for an unregistered
     * id.
     */
    public static <T extends Releasable> T getModule(ModuleId id) {
        T monitor = null;
        if (loaders != null) {
            ModuleLoader<T> loader = loaders.get(id.getId());
            if (loader != null) {
                monitor = loader.getMonitor();

            }
        }
        return monitor;
    }

    /**
     * loaders is published only after all three loaders are registered, so getModule never sees a
     * partly filled array. Settings are requested last, once the loaders exist to receive them.
     */
    public static void init(Context context, MonitorHost monitorHost) {
        SparseArray<ModuleLoader> newLoaders = new SparseArray<>();
        host = monitorHost;
        new ApiMonitorLoader(context, monitorHost).register(newLoaders);
        new ResourceMonitorLoader(context, monitorHost).register(newLoaders);
        new HttpDnsLoader(context, monitorHost).register(newLoaders);
        loaders = newLoaders;
        DataUploader.getInstance().init(context, monitorHost);
        DataUploader.getInstance().setRunning(true);
        RefreshScheduler scheduler = RefreshScheduler.getInstance(context);
        scheduler.requestSettings();
    }

    /**
     * RESET and ALARM always fetch, subject to the 5 s throttle. TRIGGER fetches only when the
     * stored config has outlived its alarm interval.
     */
    public static void refresh(Context context, RefreshReason reason) {
        switch (reason) {
            case RESET:
                RefreshScheduler.getInstance(context).requestSettings();
                break;
            case ALARM:
                RefreshScheduler.getInstance(context).requestSettings();
                break;
            case TRIGGER:
                RefreshScheduler.getInstance(context).refreshIfStale();
                break;
        }
    }

    /**
     * Only stops uploading; the module loaders stay active.
     */
    public static void disableMonitor() {
        DataUploader.getInstance().setRunning(false);
    }

    /**
     * hybridUrl is ignored; only baseUrl selects the environment.
     */
    public static void setEnvironment(String baseUrl, String hybridUrl) {
        EnvConfig.setEnv(baseUrl);
    }

    public enum RefreshReason {
        RESET,
        ALARM,
        TRIGGER
    }

    /**
     * Receives ConfigFetcher results, reschedules the refresh alarm and starts or releases modules
     * to match.
     */
    private static class RefreshScheduler implements ConfigFetcher.ConfigListener {

        private Context appContext;
        /**
         * The cache is per thread and soft, so another thread, or a GC, gets a fresh scheduler
         * with lastCheckTime 0. The 5 s throttle therefore holds only per instance.
         */
        private static ThreadLocal<SoftReference<RefreshScheduler>> instance;
        private long lastCheckTime = 0;

        RefreshScheduler(Context context) {
            this.appContext = context.getApplicationContext();
        }

        private SharedPreferences getPrefs() {
            return appContext.getSharedPreferences(EnvConfig.prefsName, Context.MODE_PRIVATE);
        }

        private static synchronized RefreshScheduler getInstance(Context context) {
            RefreshScheduler scheduler = null;
            SoftReference<RefreshScheduler> softScheduler;
            if (instance != null && (null != (softScheduler = instance.get()))) {
                scheduler = softScheduler.get();
            }
            if (scheduler == null) {
                scheduler = new RefreshScheduler(context);
                if (null == instance) {
                    instance = new ThreadLocal<>();
                }
                instance.set(new SoftReference<>(scheduler));
            }
            return scheduler;
        }

        @Override
        public void onConfigUpdated(int alarmInterval, String serverMd5) {
            SharedPreferences.Editor editor = getPrefs().edit();
            Context context = appContext;
            Intent intent = RefreshCfgAlarmService.createIntent(context);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            try {
                if (alarmManager != null) {
                    // Cancel first so an older schedule cannot keep firing next to the new one.
                    alarmManager.cancel(pendingIntent);
                    long interval = alarmInterval * EnvConfig.millisPerMinute;//毫秒
                    alarmManager.setRepeating(AlarmManager.RTC,
                            System.currentTimeMillis() + interval, interval, pendingIntent);
                    // The interval is saved only if the alarm was set; otherwise refreshIfStale
                    // falls back to 60 minutes.
                    editor.putInt(EnvConfig.keyIntervalAlarm, alarmInterval);
                }
            } catch (Exception e) {
            }
            editor.putLong(EnvConfig.keyLastReadTime, SystemClock.elapsedRealtime());
            editor.putString(EnvConfig.keyServerMd5, serverMd5);
            editor.apply();
        }

        @Override
        public void onSettingReceived(ConfigFetcher.Setting settings) {
            ModuleLoader loader = loaders.get(settings.id);
            if (loader != null) {
                if (settings.enabled) {
                    loader.applyInterval(settings.type);
                } else {
                    loader.release();
                }
            }
        }

        @Override
        public void onDisabled() {
            refreshAllLoaders();
        }

        /**
         * An empty md5 is ignored. A changed md5 triggers a fetch, and loaders are reset only if a
         * previous md5 was stored and the fetch was not throttled.
         */
        void checkServerMd5(String serverMd5) {
            if (!TextUtils.isEmpty(serverMd5)) {
                SharedPreferences prefs = getPrefs();
                String md5 = prefs.getString(EnvConfig.keyServerMd5, "");
                if (!md5.equals(serverMd5) && requestSettings() && !TextUtils.isEmpty(md5)) {
                    refreshAllLoaders();
                }
            }
        }

        /**
         * Returns false when called within 5000 ms of the last fetch. A clock value below
         * lastCheckTime, seen on a new instance after reboot, resets the baseline and fetches
         * anyway.
         */
        boolean requestSettings() {
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime < lastCheckTime){
                lastCheckTime = currentTime;
            } else if (currentTime - lastCheckTime < 5000) {
                return false;
            }
            lastCheckTime = currentTime;
            ConfigFetcher fetcher = new ConfigFetcher(this, host);
            fetcher.fetch();
            return true;
        }

        void refreshIfStale() {
            long lastTime = getPrefs().getLong(EnvConfig.keyLastReadTime, -1);
            long currentTime = SystemClock.elapsedRealtime();
            int intervalAlarm = getPrefs().getInt(EnvConfig.keyIntervalAlarm, EnvConfig.defaultIntervalMinutes);
            if (-1 == lastTime //从来没有更新过配置
                    || currentTime < lastTime //系统重启了
                    || currentTime - lastTime > intervalAlarm * EnvConfig.millisPerMinute) {//超过预定的时间闹铃周期
                requestSettings();
            }
        }

        /**
         * Releases every module. The local name shadows the static field, and init must have run
         * first or this throws a NullPointerException.
         */
        void refreshAllLoaders() {
            SparseArray<ModuleLoader> loaders = MonitorManager.loaders;
            final int N = loaders.size();
            ModuleLoader loader;
            for (int i = 0; i < N; ++i) {
                loader = loaders.valueAt(i);
                loader.release();
            }
        }
    }
}
