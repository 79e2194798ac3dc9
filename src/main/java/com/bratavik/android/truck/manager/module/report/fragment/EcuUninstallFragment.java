/*
 * Shows two tabs, "not installed" and "out of date", each backed by an EcuReportListFragment that
 * gets a report_type of 0 or 1 in its arguments. onCreateView finds the TabHost, tab container and
 * pager; onActivityCreated then wires them through a TabFragmentPagerAdapter, fills the tabs and
 * selects the first one. After the container's first layout, a half-width indicator line is added
 * under the tabs. Each page selection slides that line under the chosen tab and reports the page
 * to Analytics.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.adapter.TabFragmentPagerAdapter;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.view.TabItemView;
import com.bratavik.android.view.CustomViewPager;

import app.monitor.Analytics;

public class EcuUninstallFragment extends BaseFragment implements TabFragmentPagerAdapter.OnTabPageSelectedListener {

    /**
     * ObjectAnimator turns this property name into calls to the view's setTranslationX.
     */
    private static final String PROPERTY_TRANSLATION_X = "TranslationX";
    private static final int ANIMATION_DURATION = 100;
    /**
     * Height in raw pixels, because RelativeLayout.LayoutParams takes pixel sizes.
     */
    private static final int DIVIDER_HEIGHT = 6;

    private static final int TAB_NOT_INSTALLED_LABEL = ReportResources.StringRes.label_car_computer_report_not_install;
    private static final int TAB_OUT_OF_DATE_LABEL = ReportResources.StringRes.label_ecu_report_service_out_of_date;

    private TabHost tabHost;
    private CustomViewPager viewPager;
    private TabFragmentPagerAdapter pagerAdapter;
    private RelativeLayout tabContainer;

    /**
     * The caller picks the right-divider visibility: setupTabs gives the first tab VISIBLE and the
     * last GONE, so a divider shows only between the two tabs.
     */
    private void addTab(int tabLabelResId, int dividerVisibility, Bundle args, Class pageClass) {
        TabItemView tabItem = new TabItemView(getActivity());
        tabItem.setRightDividerVisibility(dividerVisibility);
        tabItem.setTabName(tabLabelResId);
        tabItem.setRightDividerColor(ReportResources.ColorRes.C7);
        tabItem.setBackgroundColor(getResources().getColor(ReportResources.ColorRes.C9));
        tabItem.setTextColor(getResources().getColorStateList(ReportResources.ColorRes.bg_smart_preview_tab));
        tabItem.setDrawable(0, 105);
        tabItem.setTextSize(getResources().getDimensionPixelSize(ReportResources.DimenRes.textsize_ecu_tab_label));
        pagerAdapter.addTab(tabItem, getString(tabLabelResId), pageClass, args);
    }

    /**
     * Must run only once the container is laid out, because width 0 would give a zero-width line.
     * For a 720 px wide container the line is 360 x 6 px, one tab wide, and starts at the left
     * under tab 0.
     */
    private void addBottomLine() {
        View line = new View(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                tabContainer.getWidth() / 2,
                DIVIDER_HEIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setBackgroundColor(getResources().getColor(ReportResources.ColorRes.C1));
        tabContainer.addView(line, lp);
    }

    /**
     * TabHost.setup() has to come before any tab is added to a TabHost found by id.
     */
    private void setupTabs() {
        tabHost.setup();
        tabHost.getTabWidget().setDividerDrawable(null);
        Bundle notInstalledArgs = new Bundle();
        notInstalledArgs.putInt("report_type", 0);
        addTab(TAB_NOT_INSTALLED_LABEL, View.VISIBLE, notInstalledArgs, EcuReportListFragment.class);
        Bundle outOfDateArgs = new Bundle();
        outOfDateArgs.putInt("report_type", 1);
        addTab(TAB_OUT_OF_DATE_LABEL, View.GONE, outOfDateArgs, EcuReportListFragment.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs tabHost and viewPager, which onCreateView sets before onActivityCreated runs.
        pagerAdapter = new TabFragmentPagerAdapter(getActivity(), getChildFragmentManager(), tabHost, viewPager);
        setupTabs();
        // Width reads 0 until the first layout pass, so the line is added from a layout callback
        // rather than here.
        tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabContainer.getWidth() > 0) {
                    addBottomLine();
                    // Removing the listener keeps the line from being added again on each later
                    // layout.
                    tabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        pagerAdapter.setPageSelectedListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setEnableSwitch(false);
        tabHost.setCurrentTab(0);
        // The first page's analytics are reported here when the screen opens.
        Analytics.onPageEnter(getActivity(), getString(ReportResources.StringRes.report_ecu_report_page_no_install_title));
        Analytics.onPageResumed(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ReportResources.LayoutRes.ecu_uninstall_and_service_out_of_date, container, false);
        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        tabContainer = (RelativeLayout) view.findViewById(ReportResources.IdRes.tab_container);
        viewPager = (CustomViewPager) view.findViewById(ReportResources.IdRes.viewPager);
        return view;
    }

    @Override
    public void onTabPageSelected(int position) {
        // The bottom line added in addBottomLine() is the container's second child
        View view = tabContainer.getChildAt(1);
        // The line is missing until the first layout has added it, so a selection before then only
        // reports analytics.
        if (view != null) {
            int from = (int) view.getTranslationX();
            // The target is line width times position: with a 360 px line, position 1 animates to
            // translationX 360 and position 0 back to 0.
            ObjectAnimator oa = ObjectAnimator.ofFloat(view, PROPERTY_TRANSLATION_X, from, view.getWidth() * position);
            oa.setDuration(ANIMATION_DURATION);
            // With auto-cancel, a fast second selection cancels the running slide, so two
            // animators don't fight over translationX.
            oa.setAutoCancel(true);
            oa.start();
        }

        // Position 0 is the not-installed tab and any other position is the out-of-date tab.
        if (position == 0) {
            Analytics.onPageEnter(getActivity(), getString(ReportResources.StringRes.report_ecu_report_page_no_install_title));
            Analytics.onPageResumed(getActivity());
        } else {
            Analytics.onPageEnter(getActivity(), getString(ReportResources.StringRes.report_ecu_report_page_out_service_title));
            Analytics.onPageResumed(getActivity());
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
