/*
 * Shows the result page of the double-check flow. The tip text is chosen from the confirm type in
 * the arguments, and the confirm button hands control back to the hosting screen through
 * DoubleCheckHost.onFinishConfirm. The remaining overrides report visibility and lifecycle changes
 * to Analytics before running the base behaviour.
 */
package com.bratavik.android.truck.manager.ui.doublecheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.monitor.Analytics;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.BaseFragment;

/**
 * 双重校验 结果界面
 */
public class DoubleCheckSuccessFragment extends BaseFragment {

    /**
     * Used both as the fragment tag and as the back-stack entry name that the host checks to
     * recognise this page.
     */
    public static final String FRAGMENT_TAG = DoubleCheckSuccessFragment.class.getSimpleName();
    @BindView(R.id.result_tip)
    TextView mResultTip;
    @BindView(R.id.result_success)
    TextView mConfirm;

    /**
     * Returns null when there is no activity or it does not implement DoubleCheckHost; the button
     * then does nothing.
     */
    private DoubleCheckHost getDoubleCheckHost() {
        if (getActivity() instanceof DoubleCheckHost) {
            return ((DoubleCheckHost)getActivity());
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result =
                inflater.inflate(R.layout.login_double_check_success_result, container, false);
        // Binds mResultTip and mConfirm here, before onActivityCreated uses them.
        ButterKnife.bind(this, result);
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key reads as 0, which matches neither type, so the tip keeps the text from
            // the layout.
            int confirm_type = args.getInt(DoubleCheckMainActivity.CONFIRM_TYPE_KEY);
            if (DoubleCheckMainActivity.TYPE_OPEN_SERVICE == confirm_type) {
                mResultTip.setText(R.string.label_service_open_open_success);
            } else if (DoubleCheckMainActivity.TYPE_CLOSE_SERVICE == confirm_type) {
                mResultTip.setText(R.string.label_service_close_success);
            }
        }
        // The host is looked up once here and captured by the click listener.
        final DoubleCheckHost host = getDoubleCheckHost();
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (host != null) {
                    host.onFinishConfirm();
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return getString(R.string.title_login_double_check);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each lifecycle hook reports to Analytics before calling the base implementation.
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }
}
