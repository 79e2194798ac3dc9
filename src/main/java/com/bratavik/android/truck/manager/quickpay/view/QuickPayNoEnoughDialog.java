/*
 * Shows a confirmation dialog that lets the user start a witness auto-pay only while a protocol
 * checkbox is ticked. `withParams` stores the user entity and the check-stand fragment, and
 * `createContentView` then wires four listeners. The checkbox icon toggles between enabled and
 * greyed states of the positive button. The protocol link opens a web page. The positive button
 * hands the user and this dialog to `checkStandFragment.onWitnessAutoPay`, and the negative button
 * dismisses. Each lifecycle override reports to Analytics before delegating to super.
 */
package com.bratavik.android.truck.manager.quickpay.view;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.quickpay.pay.PayUtils;
import com.bratavik.android.truck.manager.quickpay.net.entity.PabWitnessUserEntity;
import com.bratavik.android.truck.manager.quickpay.ui.QuickPayCheckStandFragment;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

import app.monitor.Analytics;

public class QuickPayNoEnoughDialog extends BaseDialog {

    private QuickPayCheckStandFragment checkStandFragment;
    private PabWitnessUserEntity witnessUser;

    /**
     * Starts true, so the first tap on the icon takes the clearing branch; the flag is flipped
     * only after the icon and button have been updated.
     */
    private boolean agreeProtocol = true;
    private ImageView checkIcon;
    /**
     * Holds the positive button's original colours so they can be restored after the button has
     * been greyed to C5.
     */
    private ColorStateList defaultTextColors;

    public QuickPayNoEnoughDialog withParams(PabWitnessUserEntity witnessUser, QuickPayCheckStandFragment checkStandFragment) {
        // The arguments bundle stays empty; the two values live only in fields, so this call must
        // happen before the positive button is pressed or `onWitnessAutoPay` is reached on a null
        // fragment.
        setArguments(new Bundle());
        this.witnessUser = witnessUser;
        this.checkStandFragment = checkStandFragment;
        return this;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.quick_pay_no_enough_dialog, null);
        checkIcon = (ImageView) view.findViewById(R.id.no_enough_check_icon);
        // Read before any click can recolour the button, so it captures the untouched colours.
        defaultTextColors = getPositiveButton().getTextColors();
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                TextView button = getPositiveButton();
                // Trace: on the first tap agreeProtocol is true, so the icon shows the unselected
                // circle, the button is disabled and greyed, and the flag becomes false. A second
                // tap restores the selected icon, re-enables the button and returns the default
                // colours.
                if (agreeProtocol) {
                    checkIcon.setImageResource(R.drawable.ic_list_select_circle_normal);
                    button.setEnabled(false);
                    button.setTextColor(getResources().getColor(R.color.C5));
                } else {
                    checkIcon.setImageResource(R.drawable.ic_list_select);
                    button.setEnabled(true);
                    button.setTextColor(defaultTextColors);
                }
                agreeProtocol = !agreeProtocol;
            }
        });
        view.findViewById(R.id.no_enough_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                InnerWebViewActivity.startWithTitle(getActivity(), PayUtils.buildUrl("protocol"), null, false);
            }
        });
        setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // This dialog does not dismiss itself here; the dialog instance is passed along
                // with the user to the fragment.
                checkStandFragment.onWitnessAutoPay(witnessUser, QuickPayNoEnoughDialog.this);
            }
        });
        setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Allowing state loss keeps the dismissal from throwing if the host state has
                // already been saved.
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each of these four hooks notifies Analytics first and then calls the superclass.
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
