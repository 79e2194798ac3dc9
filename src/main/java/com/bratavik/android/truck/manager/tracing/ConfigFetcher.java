/*
 * Fetches remote settings over HTTP and hands them to a ConfigListener. fetch queues this Runnable
 * on KeyedWorkerPool, keyed by its hashCode. run then POSTs the environment name and device
 * details as a form to EnvConfig's debug settings URL, blocks for the reply, and passes a
 * successful body to parseResponse, which calls the listener. Network failures, missing OkHttp
 * classes and malformed JSON all end silently with no callback.
 */
package com.bratavik.android.truck.manager.tracing;

import android.os.Build;

import com.bratavik.android.truck.manager.core.EnvConfig;
import com.bratavik.android.truck.manager.core.MonitorHost;
import com.bratavik.android.truck.manager.concurrent.KeyedWorkerPool;

import java.io.IOException;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher implements Runnable {

    public static class Setting {
        public int id;
        public boolean enabled;
        public int type;

        private Setting() {
        }

        /**
         * Integer id and boolean state are required, and a missing one throws JSONException. type
         * is optional and defaults to 0.
         */
        private static void parse(JSONObject settingJson, ConfigListener listener) throws JSONException {
            Setting setting = new Setting();
            setting.id = settingJson.getInt("id");
            setting.enabled = settingJson.getBoolean("state");
            setting.type = settingJson.optInt("type");
            listener.onSettingReceived(setting);
        }
    }

    public interface ConfigListener {
        void onConfigUpdated(int interval, String md5);

        void onSettingReceived(Setting setting);

        void onDisabled();
    }

    private static final boolean DEBUG = false;

    private static final String TAG = "ConfigFetcherHttpClient";

    private ConfigListener listener;

    private MonitorHost session;

    public ConfigFetcher(ConfigListener listener, MonitorHost session) {
        this.listener = listener;
        this.session = session;
    }

    /**
     * A non-zero code returns before any callback. With code 0, data.enable, data.md5 and
     * result.interval must all be present. If enable is true, each entry of result.setting goes to
     * onSettingReceived in array order; otherwise onDisabled fires. onConfigUpdated comes last in
     * both cases. Example: enable true with settings for ids 3 and 7 gives two onSettingReceived
     * calls, then onConfigUpdated(interval, md5).
     */
    private void parseResponse(String json) {
        try {
            final JSONObject root = new JSONObject(json);
            if (root.getInt("code") != 0) {
                return;
            }

            final JSONObject data = root.getJSONObject("data");
            final boolean enable = data.getBoolean("enable");
            final String md5 = data.getString("md5");

            final JSONObject result = data.getJSONObject("result");
            final int interval = result.getInt("interval");
            if (enable) {
                final JSONArray array = result.getJSONArray("setting");
                final int length = array.length();
                for (int i = 0; i < length; i++) {
                    Setting.parse(array.getJSONObject(i), listener);
                }
            } else {
                listener.onDisabled();
            }
            // A parse error in a later setting entry skips this call, but settings already
            // delivered stay delivered.
            listener.onConfigUpdated(interval, md5);
        } catch (JSONException e) {
        }
    }

    public void fetch() {
        KeyedWorkerPool.post(hashCode(), this);
    }

    @Override
    public void run() {
        // Without a session there is no environment name to send, so nothing is fetched.
        if (session == null) {
            return;
        }
        try {
            FormBody body = new FormBody.Builder()
                    .add("account", session.getEnvName())
                    .add("platform", "android")
                    .add("sysVersion", android.os.Build.VERSION.RELEASE)
                    .add("appVersion", "4.1.9")
                    .add("language", Locale.getDefault().getLanguage())
                    .add("deviceName", android.os.Build.MODEL)
                    .build();

            Request request = new Request.Builder()
                    .post(body)
                    .url(EnvConfig.getDebugSettingsUrl())
                    .build();

            // A new client is made for each fetch, and execute blocks this worker thread until the
            // response arrives.
            OkHttpClient httpClient = new OkHttpClient();
            Response response = httpClient.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    parseResponse(responseJson);
                }
            } finally {
                // Closing in finally releases the response even if reading the body throws.
                response.close();
            }
        } catch (IOException | NoClassDefFoundError e) {
        }
    }


}
