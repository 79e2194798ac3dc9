/*
 * Serves as the abstract base for report pages that open two overlay panels through the host
 * ReportActivity: a DateRangeFragment and an option list, which is either ReportOptionFragment or
 * SearchAbleOptionListFragment. Each panel is created lazily on first use, with this page
 * registered as its listener. When a choice arrives, the page stores it, closes any open panel and
 * forwards the choice to the activity's ConditionCallback. hideAllFragments reports whether it
 * closed something, and isRefreshable relies on that result.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.entity.ReportOptionEntity;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.contract.ReportsPageContract;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;

public abstract class ReportFilterFragment extends BaseFragment implements ReportsPageContract {

    /**
     * -1 means no range has been read yet; the stored range is pushed back into the date panel
     * whenever that panel is closed.
     */
    protected int dateType = -1;

    protected long startTime;

    protected long endTime;

    protected boolean conditionEnabled = true;

    private Fragment dateFragment;

    private Fragment optionFragment;

    /**
     * Does nothing unless the host activity is a ReportActivity; hideFragment likewise returns
     * false for any other host.
     */
    private void showFragment(Fragment fragment, boolean animated) {
        if (getActivity() instanceof ReportActivity) {
            ((ReportActivity) getActivity()).showFragment(fragment, animated);
        }
    }

    private boolean hideFragment(Fragment fragment, boolean animated) {
        if (getActivity() instanceof ReportActivity) {
            return ((ReportActivity) getActivity()).hideFragment(fragment, animated);
        }
        return false;
    }

    @Override
    public boolean applyConditionEnabled(boolean animated) {
        boolean enabled = false;
        if (dateFragment != null && !dateFragment.isHidden()) {
            enabled = true;
            if (getConditionBar() != null) {
                getConditionBar().onRangeReset();
            }
            if (dateFragment instanceof DateRangeFragment) {
                ((DateRangeFragment) dateFragment).updateArguments(dateType, startTime, endTime);
            }
            hideFragment(dateFragment, animated);
        }
        return enabled;
    }

    @Override
    public void refreshPage() {
        hideAllFragments(false);
        if (dateFragment == null) {
            dateFragment = getTruckFragment();
            if (dateFragment instanceof DateRangeFragment) {
                ((DateRangeFragment) dateFragment).setConditionCallback(this);
            }
        }
        showFragment(dateFragment, true);
    }

    @Override
    public Fragment getTruckFragment() {
        return Fragment.instantiate(getActivity(), DateRangeFragment.class.getName(), null);
    }

    /**
     * 隐藏所有Fragment
     * 
     * @return {@code true，已经处理}或{@code false}
     */
    public boolean hideAllFragments(boolean animated) {
        // Short-circuits: when the date panel was closed, applyFilter is not called.
        return (applyConditionEnabled(animated) || applyFilter(animated));
    }

    public ReportsConditionBar.ConditionCallback getConditionBar() {
        ReportsConditionBar.ConditionCallback callback = null;
        if (getActivity() instanceof ReportsConditionBar.ConditionCallback)
            callback = (ReportsConditionBar.ConditionCallback) getActivity();
        return callback;
    }

    @Override
    public Fragment getDriverFragment() {
        return Fragment.instantiate(getActivity(), ReportOptionFragment.class.getName(), null);
    }

    protected void readTimeArguments() {
        // Missing keys default to -1, and a dateType still -1 after this falls back to last
        // month's bounds paired with type 2.
        Bundle args = getArguments();
        if (args != null) {
            startTime = args.getLong( DateRangeFragment.KEY_START_TIME, -1);
            endTime = args.getLong(DateRangeFragment.KEY_END_TIME,-1);
            dateType = args.getInt(DateRangeFragment.KEY_DATE_TYPE, -1);
        }
        if (dateType == -1) {
            // 初始化默认值（按月）
            startTime = ReportsCenterUtils.getLastMonthStart();
            endTime = ReportsCenterUtils.getLastMonthEnd();
            dateType = 2;
        }
    }

    @Override
    public void setRefreshing(boolean animated) {
        hideAllFragments(false);
        if (optionFragment == null) {
            optionFragment = getDriverFragment();
            if (optionFragment instanceof ReportOptionFragment) {
                ReportOptionFragment reportOptionFragment = (ReportOptionFragment) optionFragment;
                reportOptionFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Analytics.onItemViewClicked(parent, view, position, id);
                        ReportOptionEntity option = (ReportOptionEntity) parent.getAdapter().getItem(position);
                        // The tapped entry's option name and list position go to
                        // onConditionChanged, which closes the panel and forwards them.
                        onConditionChanged(option.getOptionName(), position);
                    }
                });
                reportOptionFragment.setActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        hideAllFragments(true);
                    }
                });
            } else if (optionFragment instanceof SearchAbleOptionListFragment) {
                SearchAbleOptionListFragment searchFragment = (SearchAbleOptionListFragment) optionFragment;
                searchFragment.setConditionListener(this);
                searchFragment.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        hideAllFragments(true);
                    }
                });
            }
        }
        showFragment(optionFragment, animated);
    }

    @Override
    public void onConditionChanged(String name, int index) {
        hideAllFragments(true);
        if (getConditionBar() != null) {
            getConditionBar().onConditionChanged(name, index);
        }
    }

    @Override
    public void onTimeRangeChanged(int dateType, long startTime, long endTime,
                                   boolean reset) {
        // The fields are set before hideAllFragments because applyConditionEnabled copies them
        // into the date panel, so the panel then holds the newly chosen range.
        this.dateType = dateType;
        this.startTime = startTime;
        this.endTime = endTime;
        hideAllFragments(true);
        if (getConditionBar() != null) {
            getConditionBar().onTimeRangeChanged(dateType, startTime, endTime, reset);
        }
    }

    @Override
    public boolean hasData() {
        // True exactly when the option panel exists and is visible.
        return (optionFragment != null && !optionFragment.isHidden());
    }

    @Override
    public boolean isRefreshable() {
        // Closing a panel counts as handled, so the superclass is consulted only when no panel was
        // open.
        return hideAllFragments(true) || super.isRefreshable();
    }

    @Override
    public boolean applyFilter(boolean animated) {
        // Acts only when the option panel is visible: it cancels on the condition bar, hides the
        // panel and clears any search text in a searchable list.
        boolean applied = false;
        conditionEnabled = false;
        if (optionFragment != null && !optionFragment.isHidden()) {
            applied = true;
            if (getConditionBar() != null) {
                getConditionBar().onCancel();
            }
            hideFragment(optionFragment, animated);
            if (optionFragment instanceof SearchAbleOptionListFragment) {
                ((SearchAbleOptionListFragment) optionFragment).clearSearch();
            }
        }
        return applied;
    }

    @Override
    public boolean hasCondition() {
        // True exactly when the date panel exists and is visible.
        return (dateFragment != null && !dateFragment.isHidden());
    }

}
