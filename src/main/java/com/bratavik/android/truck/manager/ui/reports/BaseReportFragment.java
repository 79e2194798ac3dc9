package com.bratavik.android.truck.manager.ui.reports;

import android.app.Activity;

import com.bratavik.android.truck.manager.module.report.fragment.ReportFilterFragment;

/**
 * Base of the report pages hosted by ReportActivity (condition bar with a date panel and an
 * option panel, see {@link ReportFilterFragment}), with the names the ui.reports pages use for
 * its range and its calls.
 */
public abstract class BaseReportFragment extends ReportFilterFragment {

    /**
     * The range shown, under the names the pages read: timeRange, mDurationMode and dateSign are
     * dateType; mStartTime and beginTime are startTime; mEndTime is endTime. Set with the range.
     */
    protected int timeRange;

    protected int mDurationMode;

    protected int dateSign;

    protected long mStartTime;

    protected long beginTime;

    protected long mEndTime;

    private void syncRange() {
        timeRange = dateType;
        mDurationMode = dateType;
        dateSign = dateType;
        mStartTime = startTime;
        beginTime = startTime;
        mEndTime = endTime;
    }

    @Override
    protected void readTimeArguments() {
        super.readTimeArguments();
        syncRange();
    }

    @Override
    public void onTimeRangeChanged(int dateType, long startTime, long endTime, boolean reset) {
        super.onTimeRangeChanged(dateType, startTime, endTime, reset);
        syncRange();
    }

    /** Closes an open panel; false when none was open (the page may close). */
    protected boolean handleBackPressed() {
        return isRefreshable();
    }

    public void showLoading(Activity activity) {
        showProgressDialog(activity);
    }

    public void dismissLoading() {
        dismissProgressDialog();
    }

    public void showLoadingDialog(Activity activity) {
        showProgressDialog(activity);
    }

    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    protected boolean isLoadingShown() {
        return isProgressShowing();
    }

    public void showErrorMessage(String message, int code) {
        showErrorToast(message, code);
    }

    public void handleErrorResponse(String message, int code) {
        showErrorToast(message, code);
    }
}
