/*
 * Keeps the screen bright with a wake lock that acquire takes and release gives up. A task posted
 * to the main looper releases the lock after the timeout if it is still held. That task references
 * the lock only weakly.
 */
package com.webank.mbank.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

public class WakeLockWithTimeout {
    PowerManager.WakeLock mWakeLock;
    private int timeoutInMs = 60*1000;
    public Handler mainHandler;

    public WakeLockWithTimeout(int timeout) {
        mainHandler = new Handler(Looper.getMainLooper());
        timeoutInMs = timeout;
    }

    public void acquire(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm!=null) {
            // A new lock is made on each call and replaces mWakeLock, so release() only reaches
            // the latest lock; earlier ones are left to their timed release.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,"cameraFace");
            mWakeLock.acquire();
            // release automatically after the timeout in case release() is never called
            mainHandler.postDelayed(new Runnable() {
                WeakReference<PowerManager.WakeLock> wakeLockRef = new WeakReference<>(mWakeLock);
                @Override
                public void run() {
                    if (wakeLockRef.get()!=null && wakeLockRef.get().isHeld()) {
                        wakeLockRef.get().release();
                    }
                }
            },timeoutInMs);
        }
    }

    public void release() {
        if (mWakeLock!=null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
