package com.bratavik.android.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * Tells the user that a permission was denied for good and offers to open the app's system
 * settings page, where it can still be granted. The settings page is opened for a result with
 * the {@link Builder#setRequestCode request code}, so the host can check again when it returns.
 */
public class AppSettingsDialog {

    /**
     * The request code used when none is set.
     */
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Object host;

    private final Activity activity;

    private final String title;

    private final String rationale;

    private final String positiveButton;

    private final String negativeButton;

    private final int requestCode;

    private AlertDialog dialog;

    private AppSettingsDialog(Builder builder) {
        host = builder.host;
        activity = PermissionChecker.activityOf(builder.host);
        Context context = activity;
        title = text(context, builder.title);
        rationale = text(context, builder.rationale);
        positiveButton = builder.positiveButton != 0 ? text(context, builder.positiveButton)
                : text(context, android.R.string.ok);
        negativeButton = builder.negativeButton != 0 ? text(context, builder.negativeButton)
                : text(context, android.R.string.cancel);
        requestCode = builder.requestCode;
    }

    private static String text(Context context, @StringRes int res) {
        return context == null || res == 0 ? null : context.getString(res);
    }

    /**
     * Shows the dialog; nothing happens when the host's activity is gone or finishing.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, (d, which) -> openSettings())
                .setNegativeButton(negativeButton, null)
                .show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static class Builder {

        private final Object host;

        private int title;

        private int rationale;

        private int positiveButton;

        private int negativeButton;

        private int requestCode = DEFAULT_SETTINGS_REQ_CODE;

        /**
         * @param host an activity or a fragment
         */
        public Builder(@NonNull Object host) {
            this.host = host;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(@StringRes int rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
