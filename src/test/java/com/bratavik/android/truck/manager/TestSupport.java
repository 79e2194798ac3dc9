package com.bratavik.android.truck.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for the app's asynchronous work (requests to the server stand-in, delayed messages) in
 * Robolectric's paused main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
