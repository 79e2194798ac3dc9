/*
 * Clears the truck card's sharing flag when the share dialog built by ShareResponseCallback is
 * dismissed, reaching the card through that callback's click listener.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.DialogInterface;

class ShareDialogDismissListener implements DialogInterface.OnDismissListener {

    final ShareResponseCallback callback;

    ShareDialogDismissListener(ShareResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.clickListener.truckCard.sharing = false;
    }
}
