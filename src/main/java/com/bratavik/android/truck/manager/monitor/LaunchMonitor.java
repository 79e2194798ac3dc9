/*
 * Times activity and app start-up. beginEvent stores an event under a comma-joined key; endEvent
 * removes it, measures the elapsed real time and dispatches it. The Application constructor hooks
 * lifecycle callbacks: creating an activity begins its load and launch timers, resuming it ends
 * load at once, and launch ends when the main thread's queue next goes idle. Pending timers are
 * cleared whenever the enabled state flips.
 */
package com.bratavik.android.truck.manager.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.bratavik.android.truck.manager.monitor.event.MonitorEvent;

import java.util.HashMap;

public class LaunchMonitor extends MonitorSource {

  private static final String SPLASH_ACTIVITY_NAME = "SplashScreenActivity";

  /**
   * Keyed by joinParams output: beginEvent("load", "MainActivity", "") stores under
   * "load,MainActivity,". A second begin with the same key replaces the first, so only the latest
   * start time counts.
   */
  private HashMap<String, MonitorEvent> pendingEvents = new HashMap<>();

  /**
   * True from the splash screen's creation until the next resumed activity has gone idle.
   */
  private boolean appLoading;

  public LaunchMonitor() {
    super();
  }

  @Override
  protected void onEnabledChanged() {
    pendingEvents.clear();
  }

  public void endEvent(String category, String label, String timestamp) {
    String key = joinParams(category, label, timestamp);
    if (key == null) {
      return;
    }
    MonitorEvent event = pendingEvents.remove(key);
    if (event == null) {
      return;
    }
    long duration = SystemClock.elapsedRealtime() - event.startTime;
    // Durations of 0 or 1 ms are dropped without dispatch, even though the event has already left
    // the map.
    if (duration > 1) {
      event.value = duration + "";
      dispatch(event);
    }
  }

  public void beginEvent(String category, String label, String timestamp) {
    String key = joinParams(category, label, timestamp);
    if (key == null) {
      return;
    }
    MonitorEvent event = new MonitorEvent(category, label, timestamp);
    pendingEvents.put(key, event);
  }

  private void scheduleEnd(String category, String label) {
    // The idle handler runs once this thread's queue has nothing left to process, so the launch
    // timer also covers work still queued after onResume.
    Looper.myQueue().addIdleHandler(new LaunchIdleHandler(category, label));
  }

  public LaunchMonitor(Application application) {
    super();
    application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        String activityName = getActivityName(activity);

        if (SPLASH_ACTIVITY_NAME.equals(activityName)) {
          appLoading = true;
          beginEvent(LaunchMonitor.SOURCE_APP_LOAD, "", "");
        }

        beginEvent(LaunchMonitor.SOURCE_LOAD, activityName, "");
        beginEvent(LaunchMonitor.SOURCE_LAUNCH, activityName, "");
      }

      @Override
      public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        String activityName = getActivityName(activity);

        endEvent(LaunchMonitor.SOURCE_LOAD, activityName, "");
        scheduleEnd(LaunchMonitor.SOURCE_LAUNCH, activityName);

        if (appLoading) {
          scheduleEnd(LaunchMonitor.SOURCE_APP_LOAD, "");
          appLoading = false;
        }
      }
    });
    // Starts app-load timing at construction; a later splash-screen creation begins the same
    // "appload,," key again and replaces this start time.
    beginEvent(SOURCE_APP_LOAD, "", "");
  }

  class LaunchIdleHandler implements MessageQueue.IdleHandler {

    String eventName = "";
    String eventLabel = "";

    LaunchIdleHandler(String category, String label) {
      this.eventName = category;
      this.eventLabel = label;
    }

    @Override
    public boolean queueIdle() {
      endEvent(eventName, eventLabel, "");
      return false;  // Need not, just do once
    }
  }
}
