package com.bratavik.android.truck.manager.utils;

import android.content.Context;
import android.widget.Toast;

import com.bratavik.android.truck.manager.R;

/**
 * Toast shortcuts of the login and message screens; the showing itself is done by
 * util.ToastUtils.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * duration 1 (Toast.LENGTH_LONG) shows the message longer.
     */
    public static void show(Context context, String message, int duration) {
        showWithDuration(context, message, duration);
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showWithDuration(Context context, String message, int duration) {
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        com.bratavik.android.truck.manager.util.ToastUtils.showToast(context, message, duration);
    }

    public static void showWithDuration(Context context, int resId, int duration) {
        if (context != null) {
            showWithDuration(context, context.getString(resId), duration);
        }
    }

    /**
     * Toast for a failed request with its error code.
     */
    public static void showError(Context context, int code) {
        if (context != null) {
            com.bratavik.android.truck.manager.util.ToastUtils.showErrorByCode(context, code);
        }
    }

    public static void showRequestFailed(Context context) {
        show(context, R.string.msg_network_error);
    }

    public static void showDataError(Context context) {
        if (context != null) {
            com.bratavik.android.truck.manager.util.ToastUtils.showNoDataError(context);
        }
    }
}
