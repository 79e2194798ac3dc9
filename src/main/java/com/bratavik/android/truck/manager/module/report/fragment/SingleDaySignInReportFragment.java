/*
 * Shows one driver's attendance records for a single day, reusing the list and item binding of
 * DriverSignFragment and adding a header that carries the date and driver name from the fragment
 * arguments. It also sets the host title bar's title and back action, and adjusts each row so the
 * column head appears once and the per-row date is hidden.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.entity.DriverSignEntity;
import com.bratavik.android.truck.manager.view.TitleBar;

/**
 * 单日出勤报表fragment
 *
 */
public class SingleDaySignInReportFragment extends DriverSignFragment {

    private TextView dateTextView;
    private TextView nameTextView;

    @Override
    protected void initViews() {
        // Reads headerView, so it must already exist when this runs; the host must be a
        // ReportActivity, and the arguments must be present and hold "date" and "driverName".
        dateTextView = (TextView) headerView.findViewById(ReportResources.IdRes.text_view_date);
        nameTextView = (TextView) headerView.findViewById(ReportResources.IdRes.text_view_name);
        TitleBar titleBar = ((ReportActivity) getActivity())
                .getTitleBar();
        titleBar.setTitle(getPageName(), TitleBar.POS_MIDDLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                getActivity().onBackPressed();
            }
        });
        Bundle bundle = getArguments();
        dateTextView.setText(bundle.getString("date"));
        nameTextView.setText(bundle.getString("driverName"));
    }

    @Override
    protected View createHeaderView() {
        return View.inflate(
                getActivity(),
                ReportResources.LayoutRes.single_day_sign_in_report_header,
                null
        );
    }

    @Override
    protected void bindItemView(View view, DriverSignEntity item, int position) {
        super.bindItemView(view, item, position);
        // After the base binding, the column head shows only at position 0, and the row's date and
        // its divider are hidden on every row, since the header already shows the date.
        setViewVisible(view.findViewById(ReportResources.IdRes.llHead), position == 0);
        setViewVisible((TextView) view.findViewById(ReportResources.IdRes.text_view_date), false);
        setViewVisible(view.findViewById(ReportResources.IdRes.line_date), false);
    }

    @Override
    protected String getPageName() {
        return getString(ReportResources.StringRes.driver_work_time_detail);
    }
}
