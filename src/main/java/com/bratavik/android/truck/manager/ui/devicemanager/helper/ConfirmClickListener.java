/*
 * Positive-button listener for the confirm dialog: it logs the click to Analytics and then runs
 * the action given by DeviceManagerHelper.showConfirmDialog, without dismissing the dialog itself.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.helper;

import android.view.View;

import app.monitor.Analytics;

final class ConfirmClickListener implements View.OnClickListener {
    final Runnable confirmAction;

    @Override
    public final void onClick(View view) {
        Analytics.onViewClicked(view);
        this.confirmAction.run();
    }

    ConfirmClickListener(Runnable runnable) {
        this.confirmAction = runnable;
    }
}
