/*
 * Negative-button listener for a ConfirmCancelDialog: it logs the click to Analytics and dismisses
 * the dialog it holds. dismissAllowingStateLoss lets the dismissal go through even after the
 * activity has saved its state.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.helper;

import android.view.View;

import com.bratavik.android.fragment.ConfirmCancelDialog;

import app.monitor.Analytics;

final class DismissClickListener implements View.OnClickListener {
    final ConfirmCancelDialog dialog;

    @Override
    public final void onClick(View view) {
        Analytics.onViewClicked(view);
        this.dialog.dismissAllowingStateLoss();
    }

    DismissClickListener(ConfirmCancelDialog confirmCancelDialog) {
        this.dialog = confirmCancelDialog;
    }
}
