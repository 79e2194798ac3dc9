/*
 * Shows one vehicle's oil-consumption summary as rows that each pair a title with a value, plus a
 * final row comparing the result with the previous period. onViewCreated binds the row views, and
 * onActivityCreated then sets their fixed titles and raises the labelsReady flag. The values are
 * read from the fragment's argument bundle, which another component fills before calling
 * fillSummary. fillSummary is not called from this class's own lifecycle methods, so values placed
 * in the bundle appear only when fillSummary is called while labelsReady is true.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.view.SimpleTwoLabelItemView;

public class SingleCarOilSummaryFragment extends BaseFragment {

    /**
     * Used by the parent report screen as the tab title for this page.
     */
    public static final int TITLE_RES = ReportResources.StringRes.label_single_car_single_oil_consume_report;

    /**
     * Argument keys read by fillSummary. Every value is a preformatted string except
     * KEY_COMPARE_STATE and KEY_DATE_TYPE, which are ints.
     */
    public static final String KEY_CAR_NUMBER = "car_number";

    public static final String KEY_TRUCK_BRAND = "truck_brand";

    public static final String KEY_TOTAL_MILEAGE = "total_mileage";

    public static final String KEY_TOTAL_OIL_CONSUME = "total_oil_consume";

    public static final String KEY_AVG_CONSUME = "avg_consume";

    /**
     * A compare state of 1 means an increase and 2 a decrease; any other value, including a
     * missing key (read as 0), is shown as "equal".
     */
    public static final String KEY_COMPARE_STATE = "compare_state";

    public static final String KEY_COMPARE_VALUE = "compare_value";

    /**
     * A date type of 0 gives the "compared with last year" title and 1 gives "compared with last
     * month"; any other value leaves the comparison title unchanged.
     */
    public static final String KEY_DATE_TYPE = "date_type";


    /**
     * Padding passed with the trend arrow drawable on the comparison value.
     */
    private static final int VALUE_DRAWABLE_PADDING = 5;

    private SimpleTwoLabelItemView carNumberItem;

    private SimpleTwoLabelItemView truckBrandItem;

    private SimpleTwoLabelItemView totalMileageItem;

    private SimpleTwoLabelItemView totalOilItem;

    private SimpleTwoLabelItemView oilAvgItem;

    private SimpleTwoLabelItemView stateCompareItem;

    /**
     * True from onActivityCreated until onDestroyView, the only window in which the row views are
     * bound and titled.
     */
    private boolean labelsReady = false;

    /**
     * Copies the argument values into the rows, then picks the comparison title, colour and arrow.
     * It returns silently if there are no arguments or the views are not ready.
     */
    public void fillSummary() {
        Bundle bundle = getArguments();
        if (bundle == null || !labelsReady) {
            return;
        }
        carNumberItem.setValueText(bundle.getString(KEY_CAR_NUMBER));
        truckBrandItem.setValueText(bundle.getString(KEY_TRUCK_BRAND));
        totalMileageItem.setValueText(bundle.getString(KEY_TOTAL_MILEAGE));
        totalOilItem.setValueText(bundle.getString(KEY_TOTAL_OIL_CONSUME));
        oilAvgItem.setValueText(bundle.getString(KEY_AVG_CONSUME));
        // getInt returns 0 for a missing key, so an absent date type selects the last-year title.
        int dateType = bundle.getInt(KEY_DATE_TYPE);
        switch (dateType) {
            case 0:
                stateCompareItem.setTitleText(getString(ReportResources.StringRes.label_compare_last_year));
                break;
            case 1:
                stateCompareItem.setTitleText(getString(ReportResources.StringRes.label_compare_last_month));
                break;
            default:
                break;
        }
        int compareState = bundle.getInt(KEY_COMPARE_STATE);
        String compareValue = bundle.getString(KEY_COMPARE_VALUE);
        // The defaults are no arrow (0) and colour C5; they are kept when the value equals the
        // unknown placeholder.
        int iconRes = 0;
        String unknown = getString(ReportResources.StringRes.unknow_value);
        int color = getResources().getColor(ReportResources.ColorRes.C5);
        // A null compare value is not equal to the placeholder, so it also goes through the state
        // branches. Example: state 1 with a numeric value gives ic_up in C2, and state 2 gives
        // ic_down in C3.
        if (!unknown.equals(compareValue)) {
            if (compareState == 1) {
                iconRes = ReportResources.ReportDrawables.ic_up;
                color = getResources().getColor(ReportResources.ColorRes.C2);
            } else if (compareState == 2){
                iconRes = ReportResources.ReportDrawables.ic_down;
                color = getResources().getColor(ReportResources.ColorRes.C3);
            } else {
                // For a state that is neither up nor down, the value text is replaced by the
                // "equal" label, still in C5 and with no arrow.
                compareValue = getString(ReportResources.StringRes.label_compare_other_equals);
            }
        }
        stateCompareItem.setValueTextColor(color);
        stateCompareItem.setValueText(compareValue);
        stateCompareItem.setValueDrawable(iconRes, 0, 0, 0, VALUE_DRAWABLE_PADDING);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because the rows bound in onViewCreated exist by this point.
        labelsReady = true;
        carNumberItem.setTitleText(getString(ReportResources.StringRes.label_truck_car_number));
        truckBrandItem.setTitleText(getString(ReportResources.StringRes.label_truck_brand));
        totalMileageItem.setTitleText(getString(ReportResources.StringRes.label_total_mileage));
        totalOilItem.setTitleText(getString(ReportResources.StringRes.label_total_energy_consume));
        oilAvgItem.setTitleText(getString(ReportResources.StringRes.label_hundred_of_kilometer_energy_consume));
        // Removes the line limit so long plate, brand or number strings wrap instead of being cut.
        // The comparison row keeps its default limit.
        carNumberItem.setValueMaxLine(Integer.MAX_VALUE);
        truckBrandItem.setValueMaxLine(Integer.MAX_VALUE);
        totalMileageItem.setValueMaxLine(Integer.MAX_VALUE);
        totalOilItem.setValueMaxLine(Integer.MAX_VALUE);
        oilAvgItem.setValueMaxLine(Integer.MAX_VALUE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ReportResources.LayoutRes.ecu_single_car_oli_consume_report, container, false);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void bindItems(View contentView) {
        carNumberItem = (SimpleTwoLabelItemView) contentView.findViewById(ReportResources.IdRes.item_car_num);
        truckBrandItem = (SimpleTwoLabelItemView) contentView.findViewById(ReportResources.IdRes.item_truck_brand);
        totalMileageItem = (SimpleTwoLabelItemView) contentView.findViewById(ReportResources.IdRes.item_total_mileage);
        totalOilItem = (SimpleTwoLabelItemView) contentView.findViewById(ReportResources.IdRes.item_total_oil);
        oilAvgItem = (SimpleTwoLabelItemView) contentView.findViewById(ReportResources.IdRes.item_oil_avg);
        stateCompareItem = (SimpleTwoLabelItemView) contentView.findViewById(ReportResources.IdRes.state_compare);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here guarantees the fields are set before onActivityCreated uses them.
        bindItems(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later fillSummary call returns early instead of writing into views of
        // a destroyed layout.
        labelsReady = false;
    }
}
