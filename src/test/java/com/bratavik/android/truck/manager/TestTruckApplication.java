package com.bratavik.android.truck.manager;

import android.os.HandlerThread;

import com.bratavik.android.truck.manager.monitor.MonitorCenter;

import java.lang.reflect.Field;

/**
 * TruckApplication under Robolectric (robolectric.properties), which makes a new Application for each
 * test in one JVM: the process-wide monitors that a device starts once are ended before the next start.
 */
public class TestTruckApplication extends TruckApplication {
    private static boolean started;

    @Override
    public void onCreate() {
        if (started) {
            MonitorCenter.getInstance().stop();
            try {
                Field instance = app.monitor.MonitorManager.class.getDeclaredField("instance");
                instance.setAccessible(true);
                Object previous = instance.get(null);
                if (previous != null) {
                    Field thread = app.monitor.MonitorManager.class.getDeclaredField("thread");
                    thread.setAccessible(true);
                    ((HandlerThread) thread.get(previous)).quit();
                    instance.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        started = true;
        super.onCreate();
    }
}
