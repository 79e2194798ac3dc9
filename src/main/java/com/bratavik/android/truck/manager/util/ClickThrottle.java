/*
 * Filters repeated clicks with one timestamp shared by all callers: a call counts as rapid when it
 * comes within the interval of the last call that was not rapid.
 */
package com.bratavik.android.truck.manager.util;

/**
 * 简单防抖：用于过滤极短时间内重复点击。
 * 注意：该类不绑定具体页面/控件，调用方自行决定是否使用。
 */
public final class ClickThrottle {

    private static final long CLICK_INTERVAL_MS = 500;

    private static long lastClickTime;

    private ClickThrottle() {
    }

    public static boolean isRapidClick() {
        return isRapidClickWithin(CLICK_INTERVAL_MS);
    }

    public static boolean isRapidClickWithin(long intervalMs) {
        boolean rapid;
        long time = System.currentTimeMillis();
        // Only non-rapid calls move lastClickTime. Calls at 0, 300 and 600 ms with a 500 ms
        // interval give false, true, false.
        if (time - lastClickTime < intervalMs) {
            rapid = true;
        } else {
            lastClickTime = time;
            rapid = false;
        }
        return rapid;
    }

}
