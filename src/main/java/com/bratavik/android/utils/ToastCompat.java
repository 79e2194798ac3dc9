/*
 * Before Android P, wraps the Handler inside a Toast's internal TN object with a proxy that
 * catches any Throwable thrown while a message is handled. The private fields are looked up once
 * in the static initializer. hookToast does nothing when that lookup failed or on P and later.
 * Each toast needs its own call, since the handler belongs to that toast's TN instance.
 */
package com.bratavik.android.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toast兼容处理工具类
 */

public final class ToastCompat {

    private static boolean hookInstalled;
    private static Field toastTnField;
    private static Field handlerField;

    static {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            try {
                // default is "mTN"
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                // default is "mHandler"
                handlerField = toastTnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                // Stays false when any reflective step throws, which makes every later hookToast a
                // no-op.
                hookInstalled = handlerField != null;
            } catch (Throwable ignored) {
            }
        }
    }

    public static synchronized void hookToast(Toast toast) {
        if (!hookInstalled || toast == null) {
            return;
        }

        try {
            Object tn = toastTnField.get(toast);
            Handler handler = (Handler) handlerField.get(tn);
            if (handler != null) {
                // The proxy uses the Looper of the thread calling hookToast; without one its
                // constructor throws, the catch swallows it, and the original handler stays.
                handlerField.set(tn, new ToastHandlerProxy(handler));
            }
        } catch (Throwable ignored) {
        }
    }

    private static class ToastHandlerProxy extends Handler {

        private Handler target;

        public ToastHandlerProxy(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (target == null) {
                return;
            }

            try {
                // super.dispatchMessage either runs a posted Runnable or calls the overridden
                // handleMessage, so both kinds of message are guarded.
                super.dispatchMessage(msg);
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (target == null) {
                return;
            }

            try {
                target.handleMessage(msg);
            } catch (Throwable ignored) {
            }
        }
    }

}
