/*
 * Shows a notice that no gas station is available, closed by its single button, while touches
 * outside leave it open.
 */
package com.bratavik.android.truck.manager.module.fuelmap.widget;

import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.fuelmap.R;
import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

/**
 * 没有加油站的提示框。
 *
 */
public class NoGasStationDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView closeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.no_gas_station_dialog;
    }

    @Override
    protected void bindContentView(View view) {
        closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        app.monitor.Analytics.onViewClicked(v);
        // Only btn_close has this listener, so each click logs the view and closes the dialog.
        dismissDialog();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Outside touches do not close the notice.
        return false;
    }
}
