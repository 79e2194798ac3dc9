/*
 * Ties a progress dialog to an HTTP request and builds a full-screen loading dialog for an
 * activity. bindCancelListener makes cancelling the dialog cancel the request first and then
 * notify the caller's listener. createLoadingDialog configures the dialog, has the owner's UI
 * thread show it, sets a screen-sized content view and sends taps on its back view to the owner's
 * back handling.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

public class DialogUtils {

    private static final String TAG = "DialogUtils";

    private static final boolean DEBUG_ENABLED = false;

    /**
     * Binds only when the request has been executed and not yet cancelled. With a null dialog or
     * handle, or any other request state, the dialog's existing cancel listener is left as it was.
     */
    public static void bindCancelListener(ProgressDialog dialog, final HttpClient.RequestHandle
            requestHandle, final DialogInterface.OnCancelListener cancelListener) {

        if (dialog == null || requestHandle == null || !requestHandle.isExecuted() ||
                requestHandle.isCanceled()) {
            return;
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The request is cancelled before the caller's listener runs, so that listener
                // already sees a cancelled request. A null cancelListener just skips the second
                // step.
                requestHandle.cancel();
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
    }

    /**
     * The dialog never closes on outside touches, even when isCancelable is true.
     */
    public static ProgressDialog createLoadingDialog(
            final Activity dialogOwnerActivity, boolean isCancelable) {
        final ProgressDialog dialog = new ProgressDialog(dialogOwnerActivity, ResourceIds.style
                .ProgressDialog);
        dialog.setOwnerActivity(dialogOwnerActivity);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        // runOnUiThread runs this block at once when called on the UI thread and queues it from
        // other threads. The owner is checked again when the block runs, so a dialog is not shown
        // for an activity that is finishing or gone.
        dialogOwnerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity ownerActivity = dialog.getOwnerActivity();
                boolean valid = ownerActivity != null && !ownerActivity.isFinishing();
                // isDestroyed is checked only on API levels above JELLY_BEAN_MR1. The &&
                // short-circuits, so a null owner never reaches that call.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    valid = valid && !ownerActivity.isDestroyed();
                }

                if (valid) {
                    ComponentUtils.showDialog(dialog);
                }
            }
        });
        View contentView = dialogOwnerActivity.getLayoutInflater().inflate(ResourceIds.layout
                .loading_dialog_layout, null);
        DisplayMetrics metrics = dialogOwnerActivity.getResources().getDisplayMetrics();
        // The content view takes the full display size in pixels, e.g. 1080 by 1920 on a screen of
        // that size.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(metrics.widthPixels, metrics
                .heightPixels));
        View backView = contentView.findViewById(ResourceIds.id.dialog_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    final Activity ownerActivity = dialog.getOwnerActivity();
                    if (ownerActivity != null) {
                        try {
                            // Back taps are forwarded to the owner's own back handling. An
                            // IllegalStateException thrown there is swallowed, so the tap does
                            // nothing instead of crashing.
                            ownerActivity.onBackPressed();
                        } catch (IllegalStateException e) {
                        }
                    }
                }
            });
        }
        return dialog;
    }
}
