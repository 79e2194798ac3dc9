/*
 * Reuses the not-signed truck list as a to-be-signed-in page: editing in the condition bar is
 * turned off, the title bar shows this page's name in tab 1 with tab 2 hidden, and the list has no
 * header view.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.view.View;

import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.view.TitleBar;

public class ToBeSignedInFragment extends NotSignedTruckListFragment {

    @Override
    protected void initViews() {
        super.initViews();
        getConditionBar().onEditEnabledChanged(false);
        // init title
        TitleBar titleBar = ((ReportActivity) getActivity()).getTitleBar();
        titleBar.addTab(getPageName(), 1);
        titleBar.setTabVisibility(View.GONE, 2);
    }

    @Override
    protected String getPageName() {
        return getString(ReportResources.StringRes.to_be_signed_in);
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

}
