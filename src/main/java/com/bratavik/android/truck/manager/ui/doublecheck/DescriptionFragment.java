/*
 * Shows an explanation page with two actions that defer to the hosting activity when it implements
 * DoubleCheckHost. The open button asks the host to show the open-service confirmation, and the
 * not-open button asks it to cancel. For enter_mode 10001 the not-open button and the alert text
 * are hidden and the open button is relabelled. When the activity is created, it stores the
 * current time through RomCacheUtils before building the views.
 */
package com.bratavik.android.truck.manager.ui.doublecheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.ui.BaseFragment;

public class DescriptionFragment extends BaseFragment {
    public static final String TAG = DescriptionFragment.class.getSimpleName();
    @BindView(R.id.not_open)
    TextView mNotOpen;
    @BindView(R.id.open_now)
    TextView mOpenNow;
    @BindView(R.id.alert_message)
    TextView mAlertMessage;

    private DoubleCheckHost host;

    private DoubleCheckHost getDoubleCheckHost() {
        if (getActivity() instanceof DoubleCheckHost) {
            return (DoubleCheckHost) getActivity();
        }
        return null;
    }

    /**
     * The host is resolved here on each setup; with an activity that is not a host, both buttons
     * only log the click.
     */
    private void setupViews() {
        host = getDoubleCheckHost();
        Bundle bundle = getArguments();
        // Any other enter_mode, or no arguments, keeps the layout's two-button form.
        if (bundle != null && bundle.getInt("enter_mode") == 10001) {
            mNotOpen.setVisibility(View.GONE);
            mAlertMessage.setVisibility(View.GONE);
            mOpenNow.setText(getString(R.string.label_open_service_now));
        }
        mOpenNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.monitor.Analytics.onViewClicked(view);
                if (host != null) {
                    host.showOpenServiceConfirm();
                }
            }
        });
        mNotOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.monitor.Analytics.onViewClicked(view);
                if (host != null) {
                    host.onCancelRequested();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stores the current wall-clock time in milliseconds before the views are set up.
        RomCacheUtils.setTimestamp1(System.currentTimeMillis());
        setupViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_double_check_descripe, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Returns null, so this page supplies no name, unlike the code-entry page.
     */
    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * These lifecycle overrides report the event to analytics before the superclass handles it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        app.monitor.Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        app.monitor.Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        app.monitor.Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        app.monitor.Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
