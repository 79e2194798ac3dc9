/*
 * Shows a BaseDialog whose message comes from a string resource, using the shared contact dialog
 * layout. newInstance stores the message in the arguments and sets the positive button colour.
 * createContentView reads the message back into the layout, and the lifecycle hooks report to
 * Analytics before the superclass runs.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;
import app.monitor.Analytics;

public class ExitPaymentDialog extends BaseDialog {
    public static final String TAG = "ExitPaymentDialog";

    private static final String MESSAGE_KEY = "message";

    /**
     * Build through this factory: createContentView reads its message from the arguments set here.
     */
    public static ExitPaymentDialog newInstance(Context ctx) {
        ExitPaymentDialog dialog = new ExitPaymentDialog();
        Bundle arguments = new Bundle();
        arguments.putString(MESSAGE_KEY, ctx.getString(R.string.label_exit_payment_dialog_message));
        dialog.setArguments(arguments);

        dialog.setPositiveTextColor(ctx.getResources().getColor(R.color.C1));
        return dialog;
    }

    @Override
    protected View createContentView() {
        View result = LayoutInflater.from(getActivity()).inflate(R.layout.contact_dialog_layout, null);
        TextView messageView = (TextView)result.findViewById(R.id.content_message);
        String message = getArguments().getString(MESSAGE_KEY);
        // An empty or missing message leaves whatever text the layout defines.
        if(! TextUtils.isEmpty(message))
            messageView.setText(message);
        return result;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
