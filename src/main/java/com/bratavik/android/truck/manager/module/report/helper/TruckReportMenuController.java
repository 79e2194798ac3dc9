/*
 * Variant of ReportMenuController with two truck entries, trucks statistics and single-car
 * statistics, reusing the parent's show, buildArgs and popup handling.
 */
package com.bratavik.android.truck.manager.module.report.helper;

import android.view.View;
import android.widget.AdapterView;

import com.bratavik.android.truck.manager.module.report.R;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.fragment.TrucksStatisticsFragment;
import com.bratavik.android.truck.manager.module.report.fragment.SingleTruckReportsSummaryFragment;

public class TruckReportMenuController extends ReportMenuController {

    /**
     * Positions match the label order in buildMenuLabels and share values with the parent's first
     * two constants, so the switch here must use these names.
     */
    public static final int ITEM_TRUCKS_STATS = 0;
    public static final int ITEM_SINGLE_CAR_STATS = 1;

    public TruckReportMenuController(ReportActivity activity) {
        super(activity);
    }

    @Override
    protected String[] buildMenuLabels() {
        String[] labels = new String[]{
                activity.getString(R.string.trucks_statistics),
                activity.getString(R.string.single_car_statistics)
        };
        return labels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the parent, no analytics call is made before the switch.
        switch (position) {
            case ITEM_TRUCKS_STATS:
                activity.showFragmentByName(activity, TrucksStatisticsFragment.class.getName(), buildArgs());
                break;
            case ITEM_SINGLE_CAR_STATS:
                activity.showFragmentByName(activity, SingleTruckReportsSummaryFragment.class.getName(), buildArgs());
                break;
        }
        // The reference is kept after dismissing, so dismissPopup or the next show calls dismiss
        // on this popup again before clearing it.
        if (null != popup) {
            popup.dismiss();
        }
    }
}
