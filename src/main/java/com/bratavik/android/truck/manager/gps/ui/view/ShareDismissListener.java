/*
 * Clears the detail view's hasLoaded flag when the share dialog closes, so the share button takes
 * clicks again.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnDismissListener {

    final ShareSaveCallback callback;

    ShareDismissListener(ShareSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        callback.clickListener.detail.hasLoaded = false;
    }

}
