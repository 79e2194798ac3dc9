package com.bratavik.android.truck.manager.utils;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.bratavik.android.truck.manager.api.HttpClient;

/**
 * Ties a loading dialog to a request: when the dialog goes away before the request has ended,
 * the request is cancelled; the listener then hears of the dismissal.
 */
public class RequestHelper {

    public static void cancelOnDismiss(ProgressDialog dialog, final HttpClient.RequestHandle request,
                                       final DialogInterface.OnDismissListener listener) {
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (request != null && !request.isCanceled()) {
                    request.cancel();
                }
                if (listener != null) {
                    listener.onDismiss(d);
                }
            }
        });
    }
}
