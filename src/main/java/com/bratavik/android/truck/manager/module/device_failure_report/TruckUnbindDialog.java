/*
 * Notice dialog whose single acknowledge button, or a touch outside, dismisses it.
 */
package com.bratavik.android.truck.manager.module.device_failure_report;

import android.view.View;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

public class TruckUnbindDialog extends BaseDialogFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_truck_unbind;
    }

    @Override
    protected void bindContentView(View contentView) {
        // The click is reported to analytics before dismissing.
        contentView.findViewById(R.id.tv_i_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dismissDialog();
            }
        });
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }
}
