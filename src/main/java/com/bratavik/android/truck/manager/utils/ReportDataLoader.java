package com.bratavik.android.truck.manager.utils;

import android.view.View;

import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.helper.ReportMenuController;

/**
 * The driver report menu (ReportMenuController) under the names of the ui.reports screens: the
 * selected item is the report shown, and opening the menu passes the time range on.
 */
public class ReportDataLoader extends ReportMenuController {

    public ReportDataLoader(ReportActivity activity) {
        super(activity);
    }

    public void setSourceType(int index) {
        setSelectedIndex(index);
    }

    public void setReportType(int index) {
        setSelectedIndex(index);
    }

    public void loadData(View anchor, long startTime, long endTime, int dateType) {
        show(anchor, startTime, endTime, dateType);
    }

    public void showReportMenu(View anchor, long startTime, long endTime, int dateType) {
        show(anchor, startTime, endTime, dateType);
    }
}
