/*
 * Keeps a repeating wake-up alarm. start schedules one exact alarm that broadcasts ACTION_ALIGN,
 * and onReceive schedules the next, so the chain repeats every interval until stop cancels it and
 * unregisters. The same broadcast reaches CallEngine's AlignReceiver, which wakes the socket's
 * check thread.
 */
package app.call.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import app.core.AppState;
import app.logging.Logger;

public class HeartbeatTimer extends BroadcastReceiver {
    private static HeartbeatTimer instance;
    public static final String ACTION_ALIGN = "com.p2t.hb.align";

    AlarmManager alarmManager;
    PendingIntent alarmIntent = null;

    private Logger logger;
    private int intervalMillis = 120 * 1000;//默认2分钟校准一次

    public HeartbeatTimer() {
        logger = Logger.create("TimerManager");

        alarmManager = (AlarmManager) AppState.getAppContext().getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(ACTION_ALIGN);
        // Uses request code 0 with one fixed action, so every scheduleAlarm call targets the same
        // PendingIntent and replaces the alarm already pending for it.
        alarmIntent = PendingIntent.getBroadcast(AppState.getAppContext(), 0, intent, 0);
    }

    /**
     * Elapsed-realtime wakeup alarms count time spent asleep and wake the device. On M and later,
     * the idle-allowed variant also fires during Doze; KitKat and later need setExact because
     * plain set is inexact there.
     */
    private void scheduleAlarm(long delayMillis) {
        logger.debug("set Alarm");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delayMillis,
                    alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delayMillis,
                    alarmIntent
            );
        } else {
            alarmManager.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delayMillis,
                    alarmIntent
            );
        }
    }

    public static HeartbeatTimer getInstance() {
        if (instance == null) {
            instance = new HeartbeatTimer();
        }
        return instance;
    }

    /**
     * Caps the interval at 120 s: 300 gives 120000 ms and 30 gives 30000 ms. Zero and negative
     * values are not checked.
     */
    public void setIntervalSeconds(int seconds) {
        intervalMillis = (seconds > 120 ? 120 : seconds) * 1000;
    }

    /**
     * Calling stop first cancels any pending alarm and drops an earlier registration, so calling
     * start twice leaves a single chain.
     */
    public void start() {
        stop();
        scheduleAlarm(intervalMillis);

        IntentFilter intentFilter = new IntentFilter(ACTION_ALIGN);
        try {
            AppState.getAppContext().registerReceiver(this, intentFilter);
        } catch (Exception ignored) {
        }
    }

    public void stop() {
        alarmManager.cancel(alarmIntent);
        try {
            AppState.getAppContext().unregisterReceiver(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("onReceive:" + intent.getAction());
        scheduleAlarm(intervalMillis);
    }

}
