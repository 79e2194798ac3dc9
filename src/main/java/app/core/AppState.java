/*
 * Holds process-wide static state for the app: the application context, user and group
 * identifiers, the PCM listener and log level, plus thin forwarders to AudioFilter and AudioConfig
 * for gain, the enable flag and buffer sizing. getAppContext returns null until init or initLight
 * has run. init stores the application context, then brings up the main handler, the HTTP client
 * factory, the heartbeat timer and the database, in that order. It then warms up audio on a
 * background thread. initLight stores only the context and starts the same audio warm-up.
 */
package app.core;

import android.content.Context;

import app.audio.AudioConfig;
import app.audio.AudioRecorder;
import app.audio.filter.AudioFilter;
import app.net.http.request.HttpClient;
import app.p2t.db.DbManager;
import app.call.control.HeartbeatTimer;
import app.net.request.ThreadDispatcher.MainHandler;

import com.bratedex.compression.speex.SpeexChannelPool;

public class AppState {
    /**
     * Set from getApplicationContext() in init or initLight, so it holds the application-wide
     * context rather than the caller's component; null until one of them runs.
     */
    static Context appContext;
    public static String userId;
    private static String groupId;
    private static String accountName;
    private static PcmListener dataListener;
    /**
     * Stays at 1 until setLogLevel changes it.
     */
    private static int logLevel = 1;
    public static String deviceId;

    public static Context getAppContext() {
        return appContext;
    }

    public static String getGroupId() {
        return groupId;
    }

    public static String getAccountName() {
        return accountName;
    }

    public static float getGain() {
        return AudioFilter.getGain();
    }

    public static PcmListener getDataListener() {
        return dataListener;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void init(Context context) {
        // Stored before the services start, so DbManager.init below receives the application
        // context and not the caller's.
        appContext = context.getApplicationContext();
        MainHandler.init();
        HttpClient.Factory.init();

        HeartbeatTimer.getInstance().start();

        DbManager.init(appContext);

        // Preloading the codec channel pool and creating the AudioRecorder singleton happen off
        // the calling thread, so init returns without waiting, and the caller gets no signal when
        // the warm-up is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpeexChannelPool.preload();
                AudioRecorder.getInstance();
            }
        }).start();
    }

    public static boolean isEnabled() {
        return AudioFilter.isEnabled();
    }

    /**
     * The mode goes unchanged to AudioConfig.setBufferBase; nothing here checks its range.
     */
    public static void applyMode(int mode) {
        AudioConfig.setBufferBase(mode);
    }

    /**
     * Skips handler, HTTP, heartbeat and database setup, so code that needs those must not rely on
     * this path.
     */
    public static void initLight(final Context context) {
        appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpeexChannelPool.preload();
                AudioRecorder.getInstance();
            }
        }).start();
    }

    public static void setGroupId(String groupId) {
        AppState.groupId = groupId;
    }

    public static void setAccountName(String accountName) {
        AppState.accountName = accountName;
    }

    /**
     * Holds the integers 1, 2 and -1; no method in this class reads them.
     */
    public interface Mode {
        int modeOn = 1;
        int modeOff = 2;
        int modeUnset = -1;
    }

    public static void setGain(float gain) {
        AudioFilter.setGain(gain);
    }

    public static void setEnabled(boolean enabled) {
        AudioFilter.setEnabled(enabled);
    }

    /**
     * The argument goes unchanged to AudioConfig.setFramesPerPage.
     */
    public static void applyLevel(int bitRate) {
        AudioConfig.setFramesPerPage(bitRate);
    }

    public static void setDataListener(PcmListener dataListener) {
        AppState.dataListener = dataListener;
    }

    public static void setLogLevel(int logLevel) {
        AppState.logLevel = logLevel;
    }
}
