/*
 * Shows messages either as a system Toast or as a TextView laid over the activity's content view.
 * The overlay is used when RomUtils.isVivo is false, app notifications are off and the context is
 * an Activity. Most entry points go through showMessageDedup, which shares two static fields, the
 * last message and its show time, to drop the same text repeated within three seconds.
 * showMessageForce always shows and resets that state, and show(Context, String) bypasses it.
 * showErrorByCode maps numeric error codes to string resources.
 */
package com.bratavik.android.truck.manager.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.HttpStatusUtils;

public final class ToastUtils {

    private static final String TAG = "ToastUtils";
    /**
     * Shared by showMessageDedup and showMessageForce across all callers, and written only when
     * one of those two actually shows a message.
     */
    private static long lastShowTime = 0;
    private static String lastMessage = null;
    private static final long DEDUPE_INTERVAL_MS = 3000L;

    private ToastUtils() {
    }

    public static void showToast(Context context, String message, int duration) {
        // A duration of 1 (Toast.LENGTH_LONG) keeps the overlay for 4000 ms and any other value
        // for 2000 ms. This time applies only to the overlay; the system toast uses duration
        // itself.
        long time = duration == 1 ? 4000L : 2000L;
        if (!RomUtils.isVivo()
                && !NotificationManagerCompat.from(context).areNotificationsEnabled()
                && context instanceof Activity) {
            // Looks up the framework content container by name; 0 means it was not found, and the
            // overlay is skipped.
            int androidContentViewId = context.getResources().getIdentifier("android:id/content", null, null);
            if (androidContentViewId != 0 && androidContentViewId != 0) {
                Activity activity = (Activity) context;
                FrameLayout content = (FrameLayout) activity.findViewById(androidContentViewId);
                if (content != null) {
                    try {
                        TextView toast = new TextView(context);
                        toast.setText(message);
                        toast.setPadding(30, 20, 30, 20);
                        toast.setBackgroundResource(ResourceIds.DrawableRes.bg_toast);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL);
                        toast.setTextColor(Color.BLACK);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        layoutParams.bottomMargin = 200;
                        // Placed at bottom center, 200 px above the bottom edge, then faded in
                        // over 500 ms.
                        content.addView(toast, layoutParams);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0F, 1F);
                        alphaAnimation.setDuration(500L);
                        // The removal is posted on the TextView itself and checks its parent
                        // first, so a view that is already detached is left alone.
                        toast.postDelayed(
                                () -> {
                                    ViewGroup parentView = (ViewGroup) toast.getParent();
                                    if (parentView != null) {
                                        parentView.removeView(toast);
                                    }
                                },
                                time
                        );
                        toast.startAnimation(alphaAnimation);
                        // Returning here skips the system toast, which is reached only when a
                        // condition above fails or building the overlay throws.
                        return;
                    } catch (Throwable e) {
                        // fall back to the system toast below
                    }
                }
            }
        }
        ComponentUtils.showToast(Toast.makeText(context, message, duration));
    }

    /**
     * A duration of 0 is Toast.LENGTH_SHORT; showRes ignores a null context.
     */
    public static void showShortRes(Context context, int resID) {
        showRes(context, resID, 0);
    }

    public static void showRes(Context context, int resID, int duration) {
        if (context != null) {
            String message = context.getString(resID);
            showMessageDedup(context, message, duration);
        }
    }

    public static void showMessage(Context context, String message) {
        showMessageDedup(context, message, 0);
    }

    @SuppressLint({"ShowToast"})
    public static void showMessageDedup(Context context, String message, int duration) {
        if (message != null && context != null) {
            boolean isRepeatMessage = message.equals(lastMessage);
            isRepeatMessage = isRepeatMessage && System.currentTimeMillis() - lastShowTime < 3000L;
            if (!isRepeatMessage) {
                lastMessage = message;
                lastShowTime = System.currentTimeMillis();
                showToast(context, message, duration);
            }
        }
    }

    @SuppressLint({"ShowToast"})
    public static void showMessageForce(Context context, String message, int duration) {
        if (message != null && context != null) {
            lastMessage = message;
            lastShowTime = System.currentTimeMillis();
            showToast(context, message, duration);
        }
    }

    /**
     * Checks run in order. Anything HttpStatusUtils.isErrorCode accepts gets the server-error
     * text, then 4004 gets the network-unavailable text, then every code except 4007 gets the
     * generic network error, and 4007 gets the unknown-error text. For example, 4008
     * (TIMEOUT_CODE) shows the generic network error unless isErrorCode accepts it.
     */
    public static void showErrorByCode(Context context, int code) {
        if (HttpStatusUtils.isErrorCode(code)) {
            showShortRes(context, ResourceIds.StringRes.message_server_error);
        } else if (NetErrorChecker.isNetUnavailable(code)) {
            showShortRes(context, ResourceIds.StringRes.label_net_work_not_available);
        } else if (code != 4007) {
            showShortRes(context, ResourceIds.StringRes.message_net_error_and_try_again);
        } else {
            showShortRes(context, ResourceIds.StringRes.message_un_know_error_and_try_again);
        }

    }

    /**
     * Shows the time-error text only for 100602 and ignores every other code.
     */
    public static void showTimeErrorIfMatched(Context context, int code) {
        if (code == ErrorCodes.TIME_ERROR_CODE) {
            showShortRes(context, ResourceIds.StringRes.label_time_error_msg);
        }

    }

    public static void showNoDataError(Context context) {
        if (context != null) {
            showMessage(context, context.getString(ResourceIds.StringRes.msg_server_error_with_no_data));
        }

    }

    /**
     * Skips null contexts and empty text, and calls showToast directly, so the dedup state is
     * neither checked nor updated.
     */
    public static void show(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            showToast(context, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Like showShort below, this goes through showShortRes and is deduplicated like other resource
     * messages.
     */
    public static void show(Context context, int resID) {
        showShortRes(context, resID);
    }

    public static void showShort(Context context, int resID) {
        showShortRes(context, resID);
    }

    public static void showText(Context context, String message) {
        show(context, message);
    }

    public static void showError(Context context, int code) {
        showErrorByCode(context, code);
    }

    public static void showErrorCode(Context context, int code) {
        showErrorByCode(context, code);
    }

    /**
     * Always shows the generic network-error text, deduplicated through showShortRes.
     */
    public static void showNetworkError(Context context) {
        showShortRes(context, ResourceIds.StringRes.message_net_error_and_try_again);
    }

    public static void showNoResult(Context context) {
        showNoDataError(context);
    }
}
