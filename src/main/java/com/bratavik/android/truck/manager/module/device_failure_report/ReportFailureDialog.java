/*
 * Offers three options (continue reporting, view already reported reports, cancel) and forwards
 * each to the Listener given through setListener. Continue and cancel dismiss the dialog after
 * calling the listener. Viewing already reported reports leaves it open. A touch outside also
 * cancels it.
 */
package com.bratavik.android.truck.manager.module.device_failure_report;

import android.view.View;
import android.widget.TextView;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

public class ReportFailureDialog extends BaseDialogFragment implements View.OnClickListener {


    private Listener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_report_failure;
    }

    @Override
    protected void bindContentView(View contentView) {
        contentView.findViewById(R.id.tv_continue_report).setOnClickListener(this);
        contentView.findViewById(R.id.tv_show_already_report).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel_report).setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        // Only TextView targets are reported with their label text.
        if (v instanceof TextView) {
            Analytics.reportClick(v, ((TextView) v).getText().toString(), null, "button");
        }

        int id = v.getId();
        if (R.id.tv_continue_report == id) {
            // Dismissal sits inside the null check, so with no listener set these buttons do
            // nothing beyond analytics.
            if (listener != null) {
                listener.onContinueReport();
                dismissDialog();
            }
        } else if (R.id.tv_show_already_report == id) {
            if (listener != null) {
                // The dialog stays open here.
                listener.onShowAlreadyReported();
            }
        } else if (R.id.tv_cancel_report == id) {
            if (listener != null) {
                listener.onCancelReport();
                dismissDialog();
            }
        }

    }

    public interface Listener {
        void onContinueReport();

        void onCancelReport();

        void onShowAlreadyReported();
    }
}
