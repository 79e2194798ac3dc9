/*
 * Shows the result screen with a single button that closes the host activity with RESULT_CANCELED.
 * Its lifecycle and visibility callbacks report to Analytics before calling the superclass.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bratavik.android.truck.manager.R;

import app.monitor.Analytics;

public class ConfirmResultFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ConfirmResultFragment";
    
    private Button             confirmButton;

    @Override
    protected String getPageName() {
        return getResources().getString(R.string.label_forgot_password);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (v.getId() == R.id.btn_result_ok) {
            // The result is set before finish so that the caller receives RESULT_CANCELED.
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the OK button is the only view wired up.
        View view = inflater.inflate(R.layout.confirm_result, null);
        confirmButton = (Button) view.findViewById(R.id.btn_result_ok);
        confirmButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each hidden, pause, resume and visibility-hint change is reported to Analytics first,
        // then passed to the superclass.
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
