package com.bratavik.android.truck.manager.utils;

import android.view.View;

import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.helper.TruckReportMenuController;

/**
 * The truck report menu (TruckReportMenuController) under the names of the ui.reports screens.
 */
public class ReportModeHelper extends TruckReportMenuController {

    public ReportModeHelper(ReportActivity activity) {
        super(activity);
    }

    public void setMode(int index) {
        setSelectedIndex(index);
    }

    public void setCurrentPage(int index) {
        setSelectedIndex(index);
    }

    public void showModeMenu(View anchor, long startTime, long endTime, int dateType) {
        show(anchor, startTime, endTime, dateType);
    }

    public void showReportMenu(View anchor, long startTime, long endTime, int dateType) {
        show(anchor, startTime, endTime, dateType);
    }
}
