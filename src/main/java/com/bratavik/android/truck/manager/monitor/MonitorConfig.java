/*
 * App-supplied monitor settings. Subclasses provide the account, setBaseUrl derives the settings
 * and report endpoints, and string extras carry the uuid, version name and channel that
 * RemoteLogger reads at init. The static constants are the form field names, JSON keys and timing
 * values that MonitorCenter and RemoteLogger share.
 */
package com.bratavik.android.truck.manager.monitor;

import android.os.Build;

import java.util.HashMap;

public abstract class MonitorConfig {

  public static final String KEY_ID = "id";
  public static final String KEY_STATE = "state";
  public static final String KEY_TYPE = "type";
  public static final String KEY_MD5 = "md5";

  public static final String KEY_EVENT_TYPE = "type";
  public static final String KEY_CLASS_NAME = "class_name";
  public static final String KEY_PAGE_TITLE = "page_title";

  public static final String KEY_URL = "url";
  public static final String KEY_VALUE = "value";
  public static final String KEY_TIMESTAMP = "timestamp";

  public static final String KEY_ACCOUNT = "account";
  public static final String KEY_UUID = "uuid";
  public static final String KEY_OS = "os";
  public static final String KEY_OS_VERSION = "os_version";
  public static final String KEY_DEVICE_NAME = "device_name";
  public static final String KEY_VERSION_NAME = "version_name";
  public static final String KEY_COMPACT_VERSION_NAME = "compact_version_name";
  public static final String KEY_CHANNEL = "channel";

  public static final String KEY_DATA_INFO = "data_info";

  public static final int STATE_ON = 1;
  public static final int STATE_OFF = 2;
  // 每次发送这么多条
  public static final int BATCH_SIZE = 50;

  /**
   * Delay in ms for RemoteLogger's timed flush, which is rescheduled after every handled message.
   */
  public static final int REPORT_TIMEOUT_MS = 30000;

  /**
   * Delay in ms before MonitorCenter's first settings fetch.
   */
  public static final int DELAY_MS = 2000;

  public static final String KEY_FORM_ACCOUNT = "account";
  public static final String KEY_FORM_PLATFORM = "platform";
  public static final String KEY_FORM_APP_VERSION = "appVersion";

  public static final String KEY_FORM_PACKAGE_BUNDLE = "packageBundle";
  public static final String KEY_FORM_SYS_VERSION = "sysVersion";
  public static final String KEY_FORM_DEVICE_NAME = "deviceName";
  public static final String KEY_FORM_LANGUAGE = "language";

  /**
   * Declared long, so intervalMinutes * ONE_MINUTE_MS is computed in long.
   */
  public static final long ONE_MINUTE_MS = 60 * 1000;

  /**
   * Fetch interval used until a settings reply supplies one: 60 * 60000 = 3600000 ms.
   */
  public static final int DEFAULT_INTERVAL_MINUTES = 60;

  public static final String KEY_RESPONSE_CODE = "code";
  public static final String KEY_ENABLE = "enable";
  public static final String KEY_DATA = "data";
  public static final String KEY_RESULT = "result";
  public static final String KEY_INTERVAL = "interval";
  public static final String KEY_SETTING = "setting";

  /**
   * Set only by setBaseUrl; MonitorCenter fetches from settingsUrl, and RemoteLogger posts to
   * reportUrl.
   */
  String settingsUrl = "";
  String reportUrl = "";
  String osName = "Android";
  String osVersion = Build.VERSION.RELEASE;
  String deviceName = Build.MODEL;

  /**
   * A key that was never put reads back as null from getExtra.
   */
  private HashMap<String, String> extras;

  protected MonitorConfig() {
    extras = new HashMap<>();
  }

  /**
   * Get Extra parems from config
   *
   * @param key parems
   * @return String
   */
  public String getExtra(String key) {
    return extras.get(key);
  }

  /**
   * Set an extra parems
   *
   * @param key parems
   * @param value parems
   * @return #MonitorConfig
   */
  public MonitorConfig putExtra(String key, String value) {
    // Returns this for chaining; putting a key again overwrites its value.
    extras.put(key, value);
    return this;
  }

  /**
   * Set BaseUrl
   *
   * @param baseUrl String
   * @return #MonitorConfig
   */
  public MonitorConfig setBaseUrl(String baseUrl) {
    // Plain concatenation: base "B" gives "B?fn=debugSettings" and "B?fn=reporting", so the base
    // must not already carry a query string.
    settingsUrl = baseUrl + "?fn=debugSettings";
    reportUrl = baseUrl + "?fn=reporting";
    return this;
  }

  /**
   * Get the account parems
   *
   * @return String
   */
  abstract public String getAccount();
}
