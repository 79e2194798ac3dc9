/*
 * Hosts a stack of report fragments and keeps one shared title bar in step with whichever fragment
 * is on top. onCreate reads a fragment class name and a start time from the intent and adds that
 * fragment through showFragment. showFragment uses the class name as both tag and back-stack name,
 * so the top fragment can be found again by tag. A back-stack listener restyles the title whenever
 * the stack changes. The date picker is pushed onto the same stack, so confirming a date can pass
 * the new time and mode to the page beneath it, while startTime and fragmentType carry the
 * selected period between the title, the picker and the search screen.
 */
package com.bratavik.android.truck.manager.module.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.report.fragment.EcuUninstallFragment;
import com.bratavik.android.truck.manager.module.report.fragment.FleetOilConsumptionFragment;
import com.bratavik.android.truck.manager.module.report.fragment.SingleTruckOilConsumeFragment;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.ui.fragment.CascadingDatePickerFragment;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.view.ActionBarHelper;

import app.monitor.Analytics;

import java.util.Calendar;

public class OilConsumptionContainerActivity extends BaseActivity {

    /**
     * Created lazily on the first showDatePicker call and reused afterwards, so its limits and
     * listeners are set only once.
     */
    private CascadingDatePickerFragment datePicker;

    private FragmentManager fragmentManager;

    /**
     * Start of the selected period in seconds; the fleet page overwrites it with its own value
     * whenever that page returns to the top.
     */
    private long startTime;

    /**
     * Mode of the selected period: 1 formats the title as year and month, and any other value as
     * year only.
     */
    private int fragmentType;

    private ActionBarHelper titleBar;

    /**
     * Returns null when the back stack is empty, since fragments are looked up through their
     * back-stack entry name.
     */
    private Fragment getCurrentFragment() {
        if (getTopFragmentName() != null) {
            return getSupportFragmentManager().findFragmentByTag(getTopFragmentName());
        }
        return null;
    }

    /**
     * This works because every fragment here is added with the same string as its tag and its
     * back-stack name.
     */
    private String getTopFragmentName() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() != 0) {
            return fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        }

        return null;
    }

    private void initTitleBar() {
        titleBar = ActionBarHelper.create(this);
        // The title starts on the month that contains yesterday's start.
        titleBar.setTitleText(
                DateTimeUtils.formatDateWithPattern(ReportsCenterUtils.getYesterdayStart(), "yyyy年MM月"), 1);
        titleBar.setMiddleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                showDatePicker();
            }
        });
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        // The right button opens the search screen with the current mode and start time, so the
        // search covers the same period.
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                SearchActivity.start(OilConsumptionContainerActivity.this, fragmentType, startTime);
            }
        });
        titleBar.setRightDrawableLeft(ReportResources.ReportDrawables.ic_ecu_search_black);
    }


    /**
     * The ECU-uninstall page drops the date dropdown (no arrow, no click handler). The fleet page
     * restores the dropdown and pulls back its own date label, start time and report type, so the
     * picker reopens on that page's period. Single-truck pages only hide the second title element,
     * and any other fragment, such as the picker itself, leaves the title untouched.
     */
    private void updateTitleForFragment(Fragment currentFragment) {
        if (currentFragment != null) {
            if (currentFragment instanceof EcuUninstallFragment) {
                titleBar.setTitleText(getString(ReportResources.StringRes.label_ecu_report_fragment_title), 1);
                titleBar.setMiddleDrawableRight(0);
                titleBar.setMiddleClickListener(null);
                titleBar.setTitleVisibility(View.GONE, 2);
                Analytics.onPageEnter(this, getString(ReportResources.StringRes.report_ecu_report_page_no_install_title));
                Analytics.onPageResumed(this);
            } else if (currentFragment instanceof FleetOilConsumptionFragment) {
                FleetOilConsumptionFragment fragment = (FleetOilConsumptionFragment) currentFragment;
                String label  = fragment.getDateLabel();
                startTime = fragment.getStartTime();
                fragmentType = fragment.getReportType();
                titleBar.setTitleText(label, 1);
                titleBar.setMiddleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        showDatePicker();
                    }
                });
                titleBar.setMiddleDrawableRight(ReportResources.ReportDrawables.ic_xiala_black);
                titleBar.setTitleVisibility(View.VISIBLE, 2);
                Analytics.onPageEnter(this, getString(ReportResources.StringRes.report_ecu_all_truck_page_title));
                Analytics.onPageResumed(this);
            } else if (currentFragment instanceof SingleTruckOilConsumeFragment) {
                titleBar.setTitleVisibility(View.GONE, 2);
                Analytics.onPageEnter(this, getString(ReportResources.StringRes.report_ecu_single_truck_page_title));
                Analytics.onPageResumed(this);
            }
        }
    }

    /**
     * Without this listener the title would keep the previous page's settings after each push or
     * pop.
     */
    private void addBackStackListener() {
        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment currentFragment = getCurrentFragment();
                updateTitleForFragment(currentFragment);
            }
        });
    }

    /**
     * The picker is added over the current page as its own back-stack entry, so cancel, confirm
     * and the back button all close it by popping the stack.
     */
    private void showDatePicker() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (datePicker == null) {
            datePicker = new CascadingDatePickerFragment();
            // The limits run from the report period start to now, both converted from milliseconds
            // to seconds, and they are fixed when the picker is first built.
            datePicker.setMaxTime(Calendar.getInstance().getTimeInMillis() / 1000);
            datePicker.setMinTime(ReportsCenterUtils.getStartOfReportPeriod() / 1000);
            datePicker.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    getSupportFragmentManager().popBackStack();
                }
            });
            datePicker.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    getSupportFragmentManager().popBackStack();
                    // The time is stored in seconds; for example, a picked time of
                    // 1,700,000,000,000 ms becomes 1,700,000,000.
                    startTime = datePicker.getCurrentTime() / 1000;
                    fragmentType = datePicker.getCurrentMode();
                    titleBar.setTitleText(
                            DateTimeUtils.formatDateWithPattern(datePicker.getCurrentTime(), (1 == datePicker.getCurrentMode() ? "yyyy年MM月" : "yyyy年")), 1);
                    // The earlier popBackStack is asynchronous, so the picker's own entry is still
                    // counted here, which is why the page beneath it sits at count minus 2.
                    if (fragmentManager.getBackStackEntryCount() >  0) {
                        // The entry below the date picker is the page that receives the new time
                        int index = fragmentManager.getBackStackEntryCount() - 2;
                        String tag = fragmentManager.getBackStackEntryAt(index).getName();
                        Fragment fragment = fragmentManager.findFragmentByTag(tag);
                        // Only a visible page that implements the listener is told; otherwise the
                        // new period is kept only in the fields.
                        if (fragment instanceof CascadingDatePickerFragment.OnTimeSelectedListener && !fragment.isHidden()) {
                            ((CascadingDatePickerFragment.OnTimeSelectedListener) fragment).onTimeSelected(fragmentType, startTime);
                        }
                    }
                }
            });
        }

        // Reset on every opening so the picker shows the period currently stored, which the fleet
        // page may have changed.
        datePicker.setCurrentTimeAndMode(startTime, fragmentType);
        // Skipped while the picker is already visible, so a second tap does not add it twice.
        if (!datePicker.isVisible()) {
            fragmentTransaction.add(ReportResources.IdRes.fragment_container_layout, datePicker, CascadingDatePickerFragment.class.getName());
            fragmentTransaction.addToBackStack(CascadingDatePickerFragment.class.getName());
            fragmentTransaction.commit();
        }
    }

    /**
     * The bundle's extras are added after the name, so a "fragmentName" key inside the bundle
     * replaces the tag passed here.
     */
    public static void start(Context context, String tag, Bundle bundle) {
        Intent intent = new Intent(context, OilConsumptionContainerActivity.class);
        intent.putExtra("fragmentName", tag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public ActionBarHelper getTitleBar() {
        return titleBar;
    }

    public void showFragment(String fragmentName, Bundle bundle, boolean isPop) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = Fragment.instantiate(this, fragmentName, bundle);
        // isPop adds a slide-in enter and a slide-out pop-exit animation; otherwise the default
        // transitions apply.
        if (isPop) {
            fragmentTransaction.setCustomAnimations(ReportResources.AnimRes.slide_right_in, 0, 0, ReportResources.AnimRes.slide_right_out);
        }
        fragmentTransaction.add(ReportResources.IdRes.fragment_container_layout, fragment, fragmentName);
        fragmentTransaction.addToBackStack(fragmentName);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // With only the first page left, back finishes the activity instead of popping to an empty
        // container.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ReportResources.LayoutRes.ecu_container);
        fragmentType = 1;
        initTitleBar();
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        if (intent != null) {
            Analytics.onPageEnter(this, getString(ReportResources.StringRes.report_ecu_all_truck_page_title));
            // Registered before the first fragment is added, so that first commit already triggers
            // a title update.
            addBackStackListener();
            String fragmentName = intent.getStringExtra("fragmentName");
            // Defaults to yesterday's start when the extra is absent, then goes through
            // getAdjustedDay and a division by 1000 before the intent extras are handed to the
            // first fragment.
            startTime = intent.getLongExtra("startTime", ReportsCenterUtils.getYesterdayStart() / 1000);
            startTime = ReportsCenterUtils.getAdjustedDay(startTime);
            startTime = startTime / 1000;
            showFragment(fragmentName, intent.getExtras(), false);
        } else {
            finish();
        }
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        this.handleEventOnce(titleHolder);
        finish();
    }
}
