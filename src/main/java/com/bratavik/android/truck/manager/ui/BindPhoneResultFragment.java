/*
 * Result screen for phone binding. Tapping the result view finishes the host activity with
 * BindPhoneActivity.RESULT_CODE_FIRST, and every lifecycle and visibility callback is reported to
 * Analytics before the superclass runs.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;

import app.monitor.Analytics;

public class BindPhoneResultFragment extends BaseFragment {

    public static final String TAG = "BindPhoneResultFragment";

    private TextView resultView;

    @Override
    protected String getPageName() {
        return getString(R.string.title_bind_phone);
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // resultView is assigned in onCreateView, which runs before onActivityCreated, so it is
        // set here.
        resultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Disabled on the first tap, so further taps before the activity closes do
                // nothing.
                resultView.setEnabled(false);
                getActivity().setResult(BindPhoneActivity.RESULT_CODE_FIRST);
                getActivity().finish();
            }
        });
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.bind_phone_result, container, false);
        resultView = (TextView) rootView.findViewById(R.id.result_success);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each visibility and lifecycle callback reports to Analytics before calling the superclass.
        Analytics.onFragmentHidden2(BindPhoneResultFragment.this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(BindPhoneResultFragment.this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(BindPhoneResultFragment.this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(BindPhoneResultFragment.this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
