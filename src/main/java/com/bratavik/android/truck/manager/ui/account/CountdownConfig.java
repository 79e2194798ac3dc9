/*
 * Exposes three constant timing values through static getters: a countdown interval of 1000 * 60 =
 * 60000, a zero delay, and a resend offset of -1000.
 */
package com.bratavik.android.truck.manager.ui.account;

public final class CountdownConfig {

    private static final long countdownInterval = 1000 * 60;

    private static final long noDelay = 0l;

    private static final long resendOffset = -1000L;

    public static final long getCountdownInterval() {
        return countdownInterval;
    }

    public static final long getResendOffset() {
        return resendOffset;
    }

    public static final long getNoDelay() {
        return noDelay;
    }
}
