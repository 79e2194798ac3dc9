/*
 * Shows one report page at a time in a shared container and routes the condition bar's buttons and
 * time-range events to that page. showFragmentByName hides every fragment and then either creates
 * the named page or shows an existing one after copying the new time arguments into it. It then
 * binds the page as the current ReportsPageContract. Pages report back through the
 * ConditionCallback methods, which update the condition bar, while the bar's clicks call back into
 * the current page. A separate drop-down area holds fragments that showFragment and hideFragment
 * toggle with optional animations.
 */
package com.bratavik.android.truck.manager.module.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.report.contract.ReportsPageContract;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.TitleBar;

import app.monitor.Analytics;

import java.util.List;

public class ReportActivity extends ServerResponseFragment implements ReportsConditionBar.ConditionCallback {

    public static final int CONTAINER_ID = 1;

    private TitleBar titleBar;

    /**
     * This page receives the condition bar's clicks and time-range selections, and it changes only
     * when a shown fragment implements ReportsPageContract.
     */
    private ReportsPageContract currentFragment;

    private ReportsConditionBar conditionBar;

    private String currentFragmentName;

    private int getDropDownLayoutId() {
        return ReportResources.IdRes.drop_down_layout;
    }

    /**
     * Hides fragments rather than detaching them, so each page keeps its views and state for when
     * it is shown again.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Null entries are skipped, and every other fragment is hidden, including those in the
        // drop-down area.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    private void initTitleBar() {
        titleBar = TitleBar.create(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                finish();
            }
        });
    }

    /**
     * A fragment that does not implement the contract leaves the previous page bound, so the bar
     * keeps calling that page.
     */
    private void bindTimeRangeListener(Fragment fragment) {
        if (fragment instanceof ReportsPageContract) {
            currentFragment = (ReportsPageContract) fragment;
            conditionBar.setTimeRangeSelectedListener(currentFragment);
        }
    }

    /**
     * Keys missing from the bundle are written as 0, because Bundle returns 0 for absent long and
     * int values.
     */
    private void copyTimeArguments(Fragment fragment, Bundle bundle) {
        Bundle argument = fragment.getArguments();
        argument.putLong("startTime", bundle.getLong("startTime"));
        argument.putLong("endTime", bundle.getLong("endTime"));
        argument.putInt("dateType", bundle.getInt("dateType"));
    }

    @Override
    public void onEditEnabledChanged(boolean enable) {
        conditionBar.setTimeRangeModifyAble(enable);
    }

    @Override
    public void onModifyChanged(boolean open) {
        conditionBar.setOptionBtnOpen(open);
    }

    /**
     * forceshow picks the push animations, otherwise animations are cleared. A fragment not yet
     * added goes into the drop-down area, while an added one is simply shown again.
     */
    public void showFragment(Fragment fragment, boolean forceshow) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(forceshow) {
            transaction.setCustomAnimations(ReportResources.AnimRes.pop_push_enter,
                    ReportResources.AnimRes.pop_push_exit);
        } else {
            transaction.setCustomAnimations(0,0);
        }
        if (!fragment.isAdded()) {
            transaction.add(getDropDownLayoutId(), fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    public ReportsConditionBar getConditionBar() {
        return conditionBar;
    }

    /**
     * Returns true only when the fragment was visible and a hide was committed; an already hidden
     * fragment is left alone and gives false.
     */
    public boolean hideFragment(Fragment fragment, boolean forceHide) {
        if (!fragment.isHidden()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(forceHide) {
                transaction.setCustomAnimations(ReportResources.AnimRes.pop_push_enter,
                        ReportResources.AnimRes.pop_push_exit);
            } else {
                transaction.setCustomAnimations(0,0);
            }
            transaction.hide(fragment);
            transaction.commit();
            return true;
        }
        return false;
    }

    @Override
    public void onConditionChanged(String condition, int color) {
        conditionBar.setOptionBtnText(condition);
    }

    /**
     * A reused instance keeps its views and data and only has its time arguments refreshed, while
     * a new instance receives the whole bundle as its arguments.
     */
    public void showFragmentByName(Context context, String name, Bundle bundle) {
        currentFragmentName = name;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, name, bundle);
            transaction.add(ReportResources.IdRes.fragment_container_layout, fragment, name);
        } else {
            copyTimeArguments(fragment, bundle);
            transaction.show(fragment);
        }
        transaction.commit();
        // Bound right after commit, which runs later, so the bar points at the page object even
        // before its view exists.
        bindTimeRangeListener(fragment);
    }

    @Override
    public void onStyleChanged(ReportsConditionBar.TimeRangeStyle style) {
        conditionBar.setTimeRangeStyle(style);
    }

    @Override
    public void onTimeRangeChanged(int type, long start, long end, boolean update) {
        conditionBar.setTimeRange(type, start, end, update);
        // The button text is rebuilt from the same type and range that were passed to the bar.
        conditionBar.setTimeRangeBtnText(ReportsCenterUtils.formatDateRange(this, type, start, end));
    }

    @Override
    public void onRangeReset() {
        conditionBar.setTimeRangeBtnOpened(false);
    }

    @Override
    public void onDateSelected(long time) {
        conditionBar.setMinStartTime(time);
    }

    @Override
    public void onConditionToggled(boolean enable) {
        conditionBar.setConditionCheckable(enable);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to every added fragment, visible or hidden, because any page may
        // have started the request.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ReportResources.LayoutRes.fragment_container_activity);
        // The bar is looked up and wired before showFragmentByName runs, since binding the first
        // page calls into it.
        conditionBar = (ReportsConditionBar) findViewById(ReportResources.IdRes.condition_bar);
        conditionBar.setOptionOpenListener(new ReportsConditionBar.OptionOpenListener() {
            @Override
            public void onOptionOpen() {
                if (currentFragment != null) {
                    currentFragment.reloadData();
                }
            }
        });

        conditionBar.setConditionButtonListener(new ReportsConditionBar.ConditionButtonListener() {
            @Override
            public void onConditionClicked() {
                if (currentFragment != null) {
                    // With data already loaded, the filter is applied; without data, the page is
                    // asked to refresh instead.
                    if (currentFragment.hasData()) {
                        currentFragment.applyFilter(true);
                    } else {
                        currentFragment.setRefreshing(true);
                    }
                }
            }

            @Override
            public void onTimeRangeClicked() {
                if (currentFragment != null) {
                    // If the page has a condition, it is re-enabled; otherwise the whole page is
                    // refreshed.
                    if (currentFragment.hasCondition()) {
                        currentFragment.applyConditionEnabled(true);
                    } else {
                        currentFragment.refreshPage();
                    }
                }
            }
        });

        initTitleBar();
        final Intent intent = getIntent();
        // The intent's extras serve both as the first page's arguments and as the source of its
        // time values.
        showFragmentByName(this, intent.getStringExtra("fragmentName"), intent.getExtras());
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        // Consumes the title event once and then closes this screen.
        this.handleEventOnce(titleHolder);
        finish();
    }

    @Override
    public void onCancel() {
        conditionBar.setOptionBtnOpen(false);
    }

    @Override
    protected void onMallClicked(View view) {
        super.onMallClicked(view);
        // Opens the mall through the DemoFeature obtained from ServiceLocator, then reports the
        // click with the mall hint text as its label.
        ServiceLocator.get(DemoFeature.class).openMall(this);
        Analytics.reportClick(view, getResources().getString(ReportResources.StringRes.hint_demo_to_mall), null, "button");
    }

    @Override
    protected boolean useDemoLayout() {
        // The demo layout is used exactly when the account is an enterprise account.
        return isEnterpriseAccount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Skips the default state saving.
    }
}
