/*
 * Hosts two report tabs, summary and form, each a fragment shown in content_fragment, and switches
 * between them when the bottom tabs are tapped. The first tab comes from EXTRA_REPORT_TYPE and
 * defaults to summary. currentTab records the shown tab, so tapping the active tab does nothing.
 * Each fragment is tagged with its class name: it is created on first use and attached or detached
 * after that.
 */
package com.bratavik.android.truck.manager.module.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.report.ReportResources.ColorRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.IdRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.LayoutRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.StringRes;
import com.bratavik.android.truck.manager.module.report.fragment.ReportFormFragment;
import com.bratavik.android.truck.manager.module.report.fragment.ReportSummaryFragment;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.ThemeUtils;

import app.monitor.Analytics;

import java.util.List;

public class NewReportCenterActivity extends ServerResponseFragment {

    /**
     * Values for EXTRA_REPORT_TYPE; any value other than REPORT_TYPE_SUMMARY opens the form tab.
     */
    public static final int REPORT_TYPE_SUMMARY = 0;
    public static final int REPORT_TYPE_FORM = 1;
    public static final String EXTRA_REPORT_TYPE = "extra_report_type";
    
    private LinearLayout bottomLayout;
    private ViewGroup summaryTab;
    private ViewGroup formTab;
    private TextView summaryText;
    private TextView formText;
    private int currentTab;

    /**
     * Uses the bottom tab bar's height, which is 0 until the layout has been measured.
     */
    @Override
    protected int getBannerMargin() {
        return bottomLayout.getHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.new_report_center_activity);
        initViews();
    }

    /**
     * Handles the title event once, then closes the screen.
     */
    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Detaches every fragment the manager knows about, so that only the one attached later in the
     * same transaction stays visible.
     */
    private void detachFragments(FragmentTransaction transaction) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.detach(fragment);
                }
            }
        }
    }

    private void initViews() {
        bottomLayout = (LinearLayout) findViewById(IdRes.bottom_layout);
        summaryTab = (ViewGroup) findViewById(IdRes.tab_report_summary_layout);
        summaryText = (TextView) findViewById(IdRes.tab_report_summary);
        summaryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (currentTab != REPORT_TYPE_SUMMARY) {
                    showReportSummary();
                    Analytics.onPageEnter(NewReportCenterActivity.this, getString(StringRes.label_report_summary_page_title));
                    Analytics.onPageResumed(NewReportCenterActivity.this);
                }
            }
        });
        formTab = (ViewGroup) findViewById(IdRes.tab_report_form_layout);
        formText = (TextView) findViewById(IdRes.tab_report_form);
        formTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (currentTab != REPORT_TYPE_FORM) {
                    showReportForm();
                    Analytics.onPageEnter(NewReportCenterActivity.this,
                            getString(StringRes.label_report_form_page_title));
                    Analytics.onPageResumed(NewReportCenterActivity.this);
                }
            }
        });
        // Tab switches happen here, in onCreate, so the click handlers above only log page entries
        // for later taps.
        currentTab = getIntent().getIntExtra(EXTRA_REPORT_TYPE, REPORT_TYPE_SUMMARY);
        if (currentTab == REPORT_TYPE_SUMMARY) {
            showReportSummary();
            Analytics.onPageEnter(this, getString(StringRes.label_report_summary_page_title));
        } else {
            showReportForm();
        }
    }

    private void showReportForm() {
        currentTab = REPORT_TYPE_FORM;
        summaryText.setSelected(false);
        formText.setSelected(true);
        // The activity's intent extras become the fragment's arguments; they are used only when
        // the fragment is first created.
        switchFragment(this, ReportFormFragment.class.getName(), getIntent().getExtras());
    }

    private void showReportSummary() {
        currentTab = REPORT_TYPE_SUMMARY;
        summaryText.setSelected(true);
        formText.setSelected(false);
        switchFragment(this, ReportSummaryFragment.class.getName(), getIntent().getExtras());
        // Only the summary tab sets the status bar color.
        ThemeUtils.setStatusBarColor(this, getResources().getColor(ColorRes.mileage_report_head_color));
    }
    
    /**
     * All fragments are detached, then the one tagged with the class name is reattached, or
     * created and added when none exists. Every step goes through one transaction, so the change
     * takes effect as a whole when it commits.
     */
    public void switchFragment(Context context, String name, Bundle args) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        detachFragments(transaction);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, name, args);
            transaction.add(IdRes.content_fragment, fragment, name);
        } else {
            transaction.attach(fragment);
        }
        transaction.commit();
    }
}
