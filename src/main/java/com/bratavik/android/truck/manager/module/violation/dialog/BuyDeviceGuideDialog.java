/*
 * Shows a cancelable dialog with a back button and a go-to-mall button, built from a layout
 * resource through the BaseDialogFragment base. Both buttons send their clicks to onClick, which
 * closes the dialog after each click. Only the mall button also calls the optional OnBuyListener,
 * passing it the clicked view.
 */
package com.bratavik.android.truck.manager.module.violation.dialog;

import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.violation.R;
import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

import app.monitor.Analytics;

public class BuyDeviceGuideDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "BuyDeviceGuideDialog";

    private TextView backButton;
    private TextView mallButton;
    /**
     * Optional; if it is not set, a mall click only closes the dialog.
     */
    private OnBuyListener buyListener;


    @Override
    protected int getLayoutId() {
        return R.layout.buy_device_guide_dialog;
    }

    @Override
    protected void bindViews(View view) {
        backButton = (TextView) view.findViewById(R.id.btn_back);
        mallButton = (TextView) view.findViewById(R.id.btn_goto_mall);
        backButton.setOnClickListener(this);
        mallButton.setOnClickListener(this);
    }

    public void setBuyListener(OnBuyListener listener) {
        this.buyListener = listener;
    }

    @Override
    protected boolean isDialogCancelable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to Analytics before handling it.
        Analytics.onViewClicked(v);
        if (v == mallButton) {
            if (this.buyListener != null) {
                this.buyListener.onBuy(v);
            }
        }
        // Runs for both buttons, and for the mall button only after the listener has returned.
        this.dismissDialog();
    }

    public interface OnBuyListener {
        void onBuy(View v);
    }
}
