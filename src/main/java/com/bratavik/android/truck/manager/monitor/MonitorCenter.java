/*
 * Singleton that fetches remote monitor settings and routes source events to the remote logger.
 * initialize stores the config, sets up RemoteLogger with the report URL, starts the config thread
 * and then attaches the five built-in sources. On that thread a ConfigFetchHandler posts a form to
 * the settings URL 2 s after start and then every interval minutes, and attaches or detaches every
 * source's listeners according to the reply. A new md5 reported by RemoteLogger forces an
 * immediate refetch.
 */
package com.bratavik.android.truck.manager.monitor;

import static com.bratavik.android.truck.manager.monitor.MonitorConfig.*;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monitor Center: fetches the monitor settings, attaches the sources to the loggers and
 * reports the collected events.
 */
public final class MonitorCenter extends MonitorBase {

  private final static String TAG = "MonitorCentor";
  private final static boolean DEBUG = MonitorLog.ENABLED;

  // Global Instance
  private static MonitorCenter instance = new MonitorCenter();

  private MonitorConfig config;
  private HashMap<String, MonitorSource> sources;
  private RemoteLogger remoteLogger;
  private NoOpListener noOpListener;
  private String lastMd5 = null;

  private MonitorCenter() {
    sources = new HashMap<>();
    noOpListener = new NoOpListener();
    remoteLogger = new RemoteLogger();
  }

  public static MonitorConfig getConfig() {
    return getInstance().config;
  }

  /**
   * 单例模式
   *
   * @return #MonitorCenter
   */
  public static MonitorCenter getInstance() {
    if (instance == null) {
      instance = new MonitorCenter();
    }
    return instance;
  }

  /**
   * 静态入口函数<br/><br/>
   *
   * 1. 初始化本类及其依赖的所有组件<br/> 2. 开始工作<br/>
   *
   * @param application 系统的 #Application
   */
  public static synchronized void init(Application application, MonitorConfig config) {
    getInstance().initialize(application, config);
  }

  @Override
  public synchronized void start() {
    super.start();

    handler = new ConfigFetchHandler(thread.getLooper());
    // Message what 1 means fetch; the first fetch waits DELAY_MS (2000 ms) after start.
    handler.sendEmptyMessageDelayed(1, DELAY_MS);

    remoteLogger.setConfigListener(new RemoteLogger.ConfigUpdateListener() {
      @Override
      public void onMd5Updated(String md5Value) {
        Handler h = handler;
        if (h != null) {
          // Only a non-empty md5 that differs from lastMd5 replaces the queued fetch with an
          // immediate one; handleMessage then reschedules, so the periodic cycle restarts from
          // that fetch.
          if (!TextUtils.isEmpty(md5Value) && !md5Value.equals(lastMd5)) {
            h.removeMessages(1);
            h.sendEmptyMessage(1);
            lastMd5 = md5Value;
          }
        }
      }
    });

    remoteLogger.start();
  }

  /**
   * Stop monitor center
   */
  @Override
  public synchronized void stop() {
    super.stop();
    remoteLogger.stop();
  }

  /**
   * Get the source instance by name
   *
   * @param sourceName Source Name with lower case (class simple name)
   * @return #MonitorSource
   */
  @SuppressWarnings("unchecked")
  public <T extends MonitorSource> T getSource(String sourceName) {
    // Keys are lower-cased class simple names such as "launchmonitor", and the argument is
    // lower-cased too, so "LaunchMonitor" also matches; an unknown name yields null. The cast is
    // unchecked, so asking for the wrong type fails at the caller's assignment.
    return (T) sources.get(sourceName.toLowerCase());
  }

  /**
   * Initialize self and related
   *
   * @param application #android.app.Application
   */
  public synchronized void initialize(Application application, MonitorConfig config) {
    this.application = application;
    this.config = config;
    name = config.settingsUrl;
    // config must be stored first because remoteLogger.init reads the uuid, version and channel
    // extras back through getConfig().
    remoteLogger.init(application, config.reportUrl);
    // start runs before any source is attached, so RemoteLogger's handler exists before a source
    // can dispatch to it.
    start();
    // initialize all the sources
    attachSource(new GsccMapSource());
    attachSource(new JsBridgeSource());
    attachSource(new LaunchMonitor(application));
    attachSource(new CrashMonitor());
    attachSource(new RequestMonitor());
  }

  private synchronized void attachSource(MonitorSource source) {
    if (source == null) {
      return;
    }
    // addListener ignores duplicates, so re-attaching an attached source changes nothing; the map
    // keeps every source even after it is detached.
    source.addListener(remoteLogger);
    source.addListener(noOpListener);
    sources.put(source.getSourceName(), source);
  }

  private synchronized void detachAll() {
    // Removing both listeners leaves each source with none, which flips its enabled flag to false,
    // so its dispatch calls are dropped; LaunchMonitor also clears its pending timers on that
    // flip.
    Collection<MonitorSource> sourcesValues = sources.values();
    for (MonitorSource ms : sourcesValues) {
      detachSourceByName(ms.getSourceName());
    }
  }

  private synchronized void detachSourceByName(String name) {
    MonitorSource source = sources.get(name);
    if (source != null) {
      source.removeListener(remoteLogger);
      source.removeListener(noOpListener);
    }
  }

  private synchronized void attachAll() {
    Collection<MonitorSource> sourcesList = sources.values();
    for (MonitorSource ms : sourcesList) {
      attachSourceByName(ms.getSourceName());
    }
  }

  private synchronized void attachSourceByName(String name) {
    MonitorSource source = sources.get(name);
    if (source != null) {
      attachSource(source);
    }
  }

  private class ConfigFetchHandler extends Handler {

    ConfigFetchHandler(Looper looper) {
      super(looper);
    }

    private int intervalMinutes = DEFAULT_INTERVAL_MINUTES;

    private String getVersionName() {
      PackageManager packageManager = application.getPackageManager();
      PackageInfo packageInfo;
      String version = "";
      try {
        packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
        version = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      return version;
    }

    /**
     * Runs synchronously on the config thread; any exception, network failures included, is
     * printed and swallowed without changing which sources are attached.
     */
    private void fetchConfig() {
      try {
        FormBody formBody = new FormBody.Builder()
            .add(KEY_FORM_ACCOUNT, config.getAccount())
            .add(KEY_FORM_PLATFORM, "android")
            .add(KEY_FORM_SYS_VERSION, Build.VERSION.RELEASE)
            .add(KEY_FORM_APP_VERSION, getVersionName())
            .add(KEY_FORM_LANGUAGE, Locale.getDefault().getLanguage())
            .add(KEY_FORM_DEVICE_NAME, Build.MODEL)
            .add(KEY_FORM_PACKAGE_BUNDLE, application.getPackageName())
            .build();
        Request request = new Request.Builder().post(formBody).url(name).build();
        Response response = new OkHttpClient().newCall(request).execute();
        if (response.isSuccessful()) {
          try {
            String body = response.body().string();
            JSONObject root = new JSONObject(body);
            int responseCode = root.getInt(KEY_RESPONSE_CODE);
            // A non-zero code ends the fetch with the sources and the interval left as they were.
            if (responseCode != 0) {
              return;
            }
            JSONObject data = root.getJSONObject(KEY_DATA);
            boolean enable = data.getBoolean(KEY_ENABLE);
            String md5 = data.getString(KEY_MD5);
            // Only a non-empty md5 updates lastMd5, so a later report carrying the same value does
            // not trigger another fetch.
            if (!TextUtils.isEmpty(md5)) {
              lastMd5 = md5;
            }
            JSONObject result = data.getJSONObject(KEY_RESULT);

            // Stored before the enable check, so it applies to the next schedule even when
            // monitoring is off; interval 5 gives 5 * 60000 = 300000 ms.
            intervalMinutes = result.getInt(KEY_INTERVAL);

            if (enable) {
              JSONArray setting = result.getJSONArray(KEY_SETTING);
              int length = setting.length();
              // Sources are attached only when a setting entry has id 4 and a true state, and the
              // first such entry returns at once. A false state, no entry with id 4, or enable
              // false all fall through to detachAll.
              int id = 4;
              for (int i = 0; i < length; i++) {
                JSONObject jsonObject = setting.getJSONObject(i);
                int receiveid = jsonObject.getInt(KEY_ID);
                if (receiveid == id) {
                  if (jsonObject.getBoolean(KEY_STATE)) {
                    attachAll();
                    return;
                  }
                }
              }
            }
            detachAll();
          } catch (JSONException e) {
            e.printStackTrace();
          }

        } else {
          response.close();
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          fetchConfig();
          // Reschedules after every fetch whatever its outcome; an interval of 0 makes the next
          // fetch due at once.
          sendEmptyMessageDelayed(1, intervalMinutes * ONE_MINUTE_MS);
          break;
        default:
          break;
      }
    }
  }
}
