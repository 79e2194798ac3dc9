package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.entity.ReviewMapEntity;
import com.bratavik.android.truck.manager.gps.ui.TrackReviewActivity;
import com.bratavik.android.truck.manager.module.violation.ViolationMainActivity;
import com.bratavik.android.truck.manager.module.violation.model.ViolationRecord2;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.UrlRouter;
import com.bratavik.android.truck.manager.view.MessageDialog;
import com.bratavik.android.truck.manager.violation.ViolationActions;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Backs ViolationActions: the timed message is a message dialog closed after the timeout
 * (milliseconds), a violation notice opens the violation screen, and a violation is shown in a
 * message dialog.
 */
class ViolationJobImpl implements ViolationActions {
    private static final String TAG = "ViolationMessage";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** The replay covers this long before and after the violation time. */
    private static final long REPLAY_MARGIN_MS = 60 * 60 * 1000L;

    private static SimpleMessageDialog shownDialog;

    @Override
    public void show(@NonNull Activity activity, String title, String content, int timeout) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        dismiss(activity);
        final MessageDialog dialog = MessageDialog.newInstance(content, title);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
        shownDialog = dialog;
        if (timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shownDialog == dialog) {
                        dialog.dismissAllowingStateLoss();
                        shownDialog = null;
                    }
                }
            }, timeout);
        }
    }

    @Override
    public void dismiss(@NonNull Context context) {
        if (shownDialog != null) {
            shownDialog.dismissAllowingStateLoss();
            shownDialog = null;
        }
    }

    @Override
    public void notifyViolation(@NonNull Context context, ViolationRecord2 violation) {
        if (context instanceof Activity) {
            ViolationMainActivity.start((Activity) context);
        }
    }

    @Override
    public void showViolationDialog(@NonNull Context context, FragmentManager fm, ViolationRecord2 preSelectedViolation) {
        if (fm == null || preSelectedViolation == null) {
            return;
        }
        StringBuilder message = new StringBuilder();
        append(message, preSelectedViolation.time);
        append(message, preSelectedViolation.location);
        append(message, preSelectedViolation.illegalEntry);
        MessageDialog.newInstance(message.toString(), preSelectedViolation.truckNo).show(fm, TAG);
    }

    private static void append(StringBuilder builder, String line) {
        if (!TextUtils.isEmpty(line)) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(line);
        }
    }

    @Override
    public void startPayment(@NonNull Activity activity, String url, String extUrl, int linkType) {
        if (activity instanceof FragmentActivity) {
            UrlRouter.openUrlInFragment(activity, url, extUrl, linkType,
                    ((FragmentActivity) activity).getSupportFragmentManager());
        } else {
            UrlRouter.openUrl(activity, url, extUrl, linkType);
        }
    }

    @Override
    public void openFirst(@NonNull Activity activity) {
        InnerWebViewActivity.start(activity, AppUrls.getMallUrl(false));
    }

    /**
     * Opens the review map of the truck for the hour before and after the violation. When the
     * violation time cannot be read, the plain track replay of the truck opens instead.
     */
    @Override
    public void openDetail(@NonNull Activity activity, ViolationRecord2 violation) {
        if (violation == null || TextUtils.isEmpty(violation.truckId)) {
            return;
        }
        Date time = parseTime(violation.time);
        if (time == null) {
            TrackReviewActivity.start(activity, violation.truckId, violation.truckNo);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
        ReviewMapEntity entity = new ReviewMapEntity();
        entity.setTruckId(violation.truckId);
        entity.setCarNum(violation.truckNo);
        entity.setTimeSectionEnable(1);
        entity.setFromTime(format.format(new Date(time.getTime() - REPLAY_MARGIN_MS)));
        entity.setEndTime(format.format(new Date(time.getTime() + REPLAY_MARGIN_MS)));
        InnerWebViewActivity.start(activity, AppUrls.getReviewMapUrl(activity, entity));
    }

    private static Date parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
