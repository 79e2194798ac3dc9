/*
 * Static helpers that start report screens and hold no state of their own. Most methods go through
 * buildIntent, which targets ReportActivity and carries the fragment class name with startTime,
 * endTime and dateType. The detail-list helpers instead start their own activities with a bundle
 * from the caller. startWithHeaderState and restoreHeaderState form a pair: the first writes four
 * header bar values under private extra keys before starting, and the second reads them back in
 * the started screen and reconfigures the bar.
 */
package com.bratavik.android.truck.manager.module.report.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.SingleDriverReportsDetailListActivity;
import com.bratavik.android.truck.manager.module.report.SingleTruckReportsAvgOilDetailListActivity;
import com.bratavik.android.truck.manager.module.report.SingleTruckReportsDetailListActivity;
import com.bratavik.android.truck.manager.module.report.SingleTruckReportsTotalOilDetailListActivity;
import com.bratavik.android.truck.manager.module.report.fragment.TrucksStatisticsFragment;
import com.bratavik.android.truck.manager.module.report.fragment.DriverRankFragment;
import com.bratavik.android.truck.manager.module.report.fragment.DriverSignFragment;
import com.bratavik.android.truck.manager.module.report.fragment.NotSignedTruckListFragment;
import com.bratavik.android.truck.manager.module.report.fragment.DriverReportsSummaryFragment;
import com.bratavik.android.truck.manager.module.report.fragment.SingleTruckReportsSummaryFragment;
import com.bratavik.android.truck.manager.module.report.fragment.ToBeSignedInFragment;
import com.bratavik.android.truck.manager.module.report.fragment.TruckSignDetailFragment;
import com.bratavik.android.truck.manager.module.report.fragment.TruckWorkFragment;
import com.bratavik.android.truck.manager.module.report.view.ReportsHeaderBar;
import com.bratavik.android.utils.IntentUtils;

public class ReportNavigator {

    /**
     * These four keys are used both when writing and when reading the header state, so a key
     * renamed in one place stops restore from working.
     */
    private static final String barIndexExtra = "extra.report.bar.index";
    private static final String barTimeExtra = "extra.report.bar.time";
    private static final String leftIndexExtra = "extra.report.left.index";
    private static final String limitExtra = "extra.report.limit";

    /**
     * It builds the intent without starting it, so callers such as startSingleCarStatistics can
     * add extras first.
     */
    public static Intent buildIntent(Activity activity, String fragmentName, long startTime, long endTime, int dateType) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("dateType", dateType);
        return intent;
    }

    /**
     * The given intent is changed in place, and each bar getter is read once at call time.
     */
    public static void startWithHeaderState(@NonNull Activity activity, @NonNull Intent intent, @NonNull ReportsHeaderBar bar) {


        intent.putExtra(barIndexExtra, bar.getCurrentChannelIndex());
        intent.putExtra(barTimeExtra, bar.getDateStartTime());
        intent.putExtra(leftIndexExtra, bar.getLeftIndex());
        intent.putExtra(limitExtra, bar.getBackPageLimit());

        activity.startActivity(intent);
    }

    public static void startDriverRank(Activity activity, long startTime, long endTime, int dateType) {
        startReport(activity, DriverRankFragment.class.getName(), startTime, endTime, dateType);
    }

    public static void startDriverPunch(Activity activity, long startTime, long endTime, int dateType) {
        startReport(activity, DriverSignFragment.class.getName(), startTime, endTime, dateType);
    }

    public static void startNoPunch(Activity activity, long startTime, long endTime, int dateType) {
        startReport(activity, NotSignedTruckListFragment.class.getName(), startTime, endTime, dateType);
    }

    public static void startTrucksStatistics(Activity activity, long startTime, long endTime, int dateType) {
        startReport(activity, TrucksStatisticsFragment.class.getName(), startTime, endTime, dateType);

    }

    /**
     * Most of the fragment-based starters delegate here; the time values pass through unchanged,
     * including UNSET.
     */
    public static void startReport(Activity activity, String fragmentName, long startTime, long endTime, int dateType) {
        activity.startActivity(buildIntent(activity, fragmentName, startTime, endTime, dateType));
    }

    /**
     * The caller's bundle supplies all extras; nothing is added for time or fragment name.
     */
    public static void startSingleDriverDetailList(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, SingleDriverReportsDetailListActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startSingleDriverStatistics(Activity activity, long startTime, long endTime, int dateType) {
        startReport(activity, DriverReportsSummaryFragment.class.getName(), startTime, endTime, dateType);
    }

    public static void startSingleTruckAvgOilDetailList(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, SingleTruckReportsAvgOilDetailListActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startSingleTruckDetailList(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, SingleTruckReportsDetailListActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startSingleTruckTotalOilDetailList(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, SingleTruckReportsTotalOilDetailListActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Passes empty truck id and name and isFromTruck true, so the started screen gets enter_mode
     * 101.
     */
    public static void startSingleCar(Activity activity, long startTime, long endTime, int dateType) {
        startSingleCarStatistics(activity, startTime, endTime, dateType, "", "", true);

    }

    public static void startSingleCarStatistics(Activity activity, long startTime, long endTime, int dateType, String truckId, String truckName, boolean isFromTruck) {
        // Built with buildIntent so the fragment and time extras match the other report starts
        // before the truck extras are added.
        Intent intent = buildIntent(activity, SingleTruckReportsSummaryFragment.class.getName(), startTime, endTime, dateType);
        intent.putExtra("extra_truck_id", truckId);
        intent.putExtra("extra_truck_name", truckName);
        // 101 marks entry from a truck and 102 any other entry.
        intent.putExtra("enter_mode", isFromTruck ? 101 : 102);
        activity.startActivity(intent);
    }


    public static void startSingleTruckOil(Activity activity, long startTime, long endTime, int dateType) {
        // This opens ToBeSignedInFragment inside ReportActivity.
        startReport(activity, ToBeSignedInFragment.class.getName(), startTime, endTime, dateType);
    }

    public static void startCarPunch(Activity activity, long startTime, long endTime, int dateType) {
        startReport(activity, TruckSignDetailFragment.class.getName(), startTime, endTime, dateType);
    }

    public static void startTruckWork(Activity activity, long startTime, long endTime, int dateType) {
        startReport(activity, TruckWorkFragment.class.getName(), startTime, endTime, dateType);
    }

    // Applies the header state saved by startWithHeaderState; does nothing if any extra is missing.
    public static void restoreHeaderState(@NonNull ReportsHeaderBar bar, @Nullable Intent intent) {
        if (null == intent) {
            return;
        }

        // MIN_VALUE stands in for a missing extra, so a stored value equal to MIN_VALUE is read as
        // missing too.
        int index = IntentUtils.getInt(intent, barIndexExtra, Integer.MIN_VALUE);
        if (Integer.MIN_VALUE == index) {
            return;
        }
        // Each check returns early, so the bar is only reconfigured when all four values are
        // present.
        long time = IntentUtils.getLong(intent, barTimeExtra, Long.MIN_VALUE);
        if (Long.MIN_VALUE == time) {
            return;
        }
        int leftIndex = IntentUtils.getInt(intent, leftIndexExtra, Integer.MIN_VALUE);
        if (Integer.MIN_VALUE == leftIndex) {
            return;
        }
        int limit = IntentUtils.getInt(intent, limitExtra, Integer.MIN_VALUE);
        if (Integer.MIN_VALUE == limit) {
            return;
        }

        // An index the bar no longer has, such as 3 on a bar with three channels, is skipped and
        // the bar keeps its state.
        if (bar.hasChannel(index)) {
            bar.configure(index, time, leftIndex, limit);
        }
    }

}
