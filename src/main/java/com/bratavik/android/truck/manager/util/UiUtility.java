/*
 * Static, stateless helpers for screens. They manage a screen-bright wake lock, style the top
 * bar's right button, pin the font scale, and format and show a remaining time. They also build
 * and show confirmation and message dialogs, pick how to contact drivers by driver count, launch
 * the payment-type screen and read a few device properties. Dialogs are shown through
 * ComponentUtils or DialogFragment.show with the given FragmentManager and a fixed or
 * caller-supplied tag. createWakeLock returns a lock that is not yet held; acquireWakeLock and
 * releaseWakeLock then take and drop it.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.WebPageNavigator;
import com.bratavik.android.truck.manager.database.Driver;
import com.bratavik.android.truck.manager.entity.InitTopBarStyleEntity;
import com.bratavik.android.truck.manager.entity.InitTopbarEntity;
import com.bratavik.android.truck.manager.ui.etc.SelectPaymentTypeActivity;
import com.bratavik.android.truck.manager.view.ContactDriverDialog;
import com.bratavik.android.truck.manager.view.ContactServiceDialog;
import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.ImageUtils;
import com.bratavik.android.view.TopBarView;
import app.monitor.Analytics;

import java.util.List;

public final class UiUtility {

    private static final String TAG = "UIUtility";

    private static final float DENSITY_THRESHOLD = 2.0F;

    private static final String WAKE_LOCK_TAG = "bright_wake_setting";

    private UiUtility() {
    }

    /**
     * Wake locks are reference counted by default, so the isHeld check keeps repeated calls from
     * stacking acquisitions that would each need a release. The lock must not be null here.
     */
    public static void acquireWakeLock(PowerManager.WakeLock wakeLock) {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * Empty text hides button slot 2 and leaves its text, color and listener as they were.
     * Otherwise the button gets the text, a color, visibility and the listener.
     */
    public static void configureRightButton(TopBarView topBarView, InitTopbarEntity
            entity, View.OnClickListener listener) {

        String msg = entity.getRightBtnText();

        if (TextUtils.isEmpty(msg)) {
            topBarView.setButtonVisibility(View.GONE, 2);
        } else {
            boolean isSetBtnColor = true;
            InitTopBarStyleEntity style = entity.getStyleEntity();
            if (style != null && !TextUtils.isEmpty(style.getRightBtnColor())) {
                // Color.parseColor accepts forms such as #RRGGBB or a known color name and throws
                // on others. On failure the flag stays true and the default NC3 color below is
                // used. For example, "#FF0000" gives red, while "FF0000" without the # falls back.
                try {
                    int colorint = Color.parseColor(style.getRightBtnColor());
                    topBarView.setButtonTextColor(colorint, 2);
                    isSetBtnColor = false;
                } catch (RuntimeException ignored) {
                    // do nothing here
                }
            }

            if (isSetBtnColor) {
                topBarView.setButtonTextColor(ContextCompat.getColor(BaseApplication.application, R.color.NC3), 2);
            }

            topBarView.setButtonText(msg, 2);
            topBarView.setButtonVisibility(View.VISIBLE, 2);
            topBarView.setRightListener(listener);
        }
    }

    /**
     * Forces a font scale of 1.0 so text ignores the system font-size setting. Null or cast
     * failures during the update are swallowed, and the same resources object is returned either
     * way.
     */
    public static Resources resetFontScale(Resources resources) {
        try {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (NullPointerException ignored) {
        } catch (ClassCastException ignored) {
        }
        return resources;
    }

    /**
     * Splits a positive millisecond span into whole days and whole hours, dropping minutes. For
     * example, 90,000,000 ms is 1 day with a 3,600,000 ms remainder, giving 1 day 1 hour.
     * 10,800,000 ms is 0 days and 3 hours, so only hours are shown, and any span under one hour
     * shows 0 hours.
     */
    private static String formatDuration(Context context, long totalOffset) {
        long totalDays = totalOffset / DateUtils.DAY_IN_MILLIS;
        long remainder = totalOffset - totalDays * DateUtils.DAY_IN_MILLIS;
        long totalHours;
        if (remainder == DateUtils.DAY_IN_MILLIS - DateUtils.SECOND_IN_MILLIS) {
            // a remainder one second short of a full day counts as a whole day
            totalDays += 1;
            // E.g. 86,399,000 ms ends as 1 day with no hours, so the days-only label is used; 2
            // days minus one second likewise becomes 2 days.
            totalHours = 0;
        } else {
            totalHours = remainder / DateUtils.HOUR_IN_MILLIS;
        }
        if (totalDays > 0) {
            if (totalHours == 0) {
                return context.getResources().getString(R.string.label_during_days, String
                        .valueOf(totalDays));
            }
            return context.getResources().getString(R.string.label_during_days_hours, String
                    .valueOf(totalDays), String.valueOf(totalHours));
        }
        return context.getResources().getString(R.string.label_during_hours, String.valueOf
                (totalHours));
    }

    /**
     * Builds a data URI with an image/jpg base64 header through ImageUtils.buildDataUri.
     */
    public static String encodeImageToDataUri(byte[] imageBytes) {
        return ImageUtils.buildDataUri("data:image/jpg;base64,", imageBytes);
    }

    /**
     * Only the text and the touch-outside behaviour are set here; callers attach the button
     * listeners and show the dialog themselves.
     */
    public static SimpleMessageDialog createConfirmDialog(String message, boolean cancelOnTouch,
                                                          String positiveText, String negativeText) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(message);
        dialog.setCancelableOnTouchOutside(cancelOnTouch);
        dialog.setNegativeText(negativeText);
        dialog.setPositiveText(positiveText);
        return dialog;
    }

    /**
     * Returns a lock that is not yet held. While acquired, SCREEN_BRIGHT_WAKE_LOCK keeps the
     * screen on at full brightness.
     */
    public static PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.newWakeLock
                (PowerManager.SCREEN_BRIGHT_WAKE_LOCK, WAKE_LOCK_TAG);
    }

    /**
     * A null args gets a fresh Bundle. A supplied one is modified in place, and any earlier
     * key_pay_style value in it is overwritten by payType.
     */
    public static void startPaymentTypeActivity(Activity activity, int payType, Bundle args) {
        Intent intent = new Intent();
        if (null == args) {
            args = new Bundle();
        }
        args.putInt("key_pay_style", payType);
        intent.putExtras(args);
        intent.setClass(activity, SelectPaymentTypeActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Returns true only for the car mode type.
     */
    public static boolean isCarMode(Activity activity) {
        UiModeManager mUiModeManager = (UiModeManager) activity.getSystemService
                (Context.UI_MODE_SERVICE);
        int currentUiMode = mUiModeManager.getCurrentModeType();
        return currentUiMode == Configuration.UI_MODE_TYPE_CAR;
    }

    /**
     * Null-safe, and releases only a held lock, since releasing an unheld reference-counted lock
     * throws.
     */
    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * A null view, or one with no parent, is a no-op. The parent is cast to ViewGroup, and any
     * exception from the cast or the removal is swallowed.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        try {
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        } catch (Exception ignore) {
        }
    }

    @Nullable
    public static void showConfirmDialog(final FragmentManager fm,
                                         final int platform, final int accountTypeId, final Context
                                                 context, final String url) {
        // Same as showConfirmDialogWithListener with no dismiss listener.
        showConfirmDialogWithListener(fm, platform, accountTypeId, context, url, null);
    }


    @Nullable
    public static void showConfirmDialogWithListener(final FragmentManager fm,
                                                     final int platform, final int accountTypeId, final Context
                                                             context, final String url, DialogInterface.OnDismissListener listener) {
        // A null or empty url shows nothing. The dialog ignores outside touches. Cancel closes it
        // with dismissAllowingStateLoss, which avoids the exception a plain dismiss throws after
        // the host has saved its state. Confirm opens the page through WebPageNavigator, passing
        // an empty string as the last argument.
        if (!TextUtils.isEmpty(url)) {
            final SimpleMessageDialog dialog = createConfirmDialog(context.getString(R.string.message_start_browser), false,
                    context.getString(R.string.label_confirm), context.getString(R.string.label_cancel));
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    dialog.dismissAllowingStateLoss();
                }
            });

            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    WebPageNavigator.openWebPage(platform, accountTypeId, context, url, "");
                }
            });
            if (listener != null) {
                dialog.setOnDismissListener2(listener);
            }
            ComponentUtils.showDialogFragment(dialog, fm, "UIUtility");
        }
    }

    /**
     * Null and empty driver lists both show the unbind-driver dialog. Exactly one driver passes
     * that driver's phone number to AppUtils.scanMediaFile. Two or more open a
     * ContactDriverDialog, which receives the list after show is called.
     */
    public static void contactDrivers(Context context, FragmentManager fm, List<Driver> drivers) {
        if (drivers != null) {
            int size = drivers.size();
            if (size == 0) {
                showUnbindDriverDialog(context, fm);
            } else if (size == 1) {
                AppUtils.scanMediaFile(context, drivers.get(0).getPhoneNum());
            } else {
                ContactDriverDialog dialog = ContactDriverDialog.newInstance(context.getString(R
                        .string.label_title_contact_driver));
                dialog.show(fm, "ContactDriverDialog");
                dialog.setDrivers(drivers);
            }
        } else {
            showUnbindDriverDialog(context, fm);
        }
    }

    public static void showUnbindDriverDialog(Context context, FragmentManager fm) {
        ContactServiceDialog contactServiceDialog =
                ContactServiceDialog.newInstance(context.getString
                        (R.string.dialog_content_truck_unbind_driver));
        ComponentUtils.showDialogFragment(contactServiceDialog, fm, "ContactServiceDialog");
    }

    /**
     * Only the message is set here; no button texts or listeners are given.
     */
    public static void showMessageDialog(FragmentManager fragmentManager, String message, String
            tag) {
        final SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(message);
        ComponentUtils.showDialogFragment(dialog, fragmentManager, tag);
    }

    /**
     * Renders one of three states. A zero or negative time shows the invalid label and disables
     * actionTv, and a time beyond validTimeSpan days shows the over-limit label, also disabled.
     * Anything else shows the formatted duration in normal colors and enables the action. A null
     * context leaves both views untouched.
     */
    public static void updateCountdownView(Context context, long rentalTime, int
            validTimeSpan, @NonNull TextView timeTv, @NonNull TextView actionTv) {

        if (context == null) {
            return;
        }

        if (rentalTime <= 0L) {
            timeTv.setText(R.string.label_invalidate_time);
            timeTv.setTextColor(context.getResources().getColor(R.color.C9));
            timeTv.setBackgroundColor(context.getResources().getColor(R.color.C2));
            actionTv.setEnabled(false);
            return;
        }

        // The multiplication widens validTimeSpan to long, so 30 days compares against
        // 2,592,000,000 ms without int overflow. A time exactly at the limit still counts as
        // valid.
        if (rentalTime > validTimeSpan * DateUtils.DAY_IN_MILLIS) {
            timeTv.setText(context.getString(R.string.label_overflow_max_time, validTimeSpan));
            timeTv.setTextColor(context.getResources().getColor(R.color.C9));
            timeTv.setBackgroundColor(context.getResources().getColor(R.color.C2));
            actionTv.setEnabled(false);
            return;
        }

        timeTv.setText(formatDuration(context, rentalTime));
        timeTv.setTextColor(context.getResources().getColor(R.color.NC3));
        timeTv.setBackgroundColor(context.getResources().getColor(R.color.NC9));
        actionTv.setEnabled(true);
    }

    /**
     * The comparison is strict, so a density of exactly 2.0 returns false; only densities above it
     * return true.
     */
    public static boolean isHighDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density > DENSITY_THRESHOLD;
    }

    /**
     * Screens at least 600dp wide (tablets).
     */
    public static boolean isLargeScreen(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
