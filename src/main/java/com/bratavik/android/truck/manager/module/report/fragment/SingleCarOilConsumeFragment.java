/*
 * Shows three title/value rows for one truck: idle-time ratio, average speed and engine-speed
 * ratio. The values come as strings from the fragment's arguments under the KEY_ constants. The
 * row views are found in onViewCreated and titled in onActivityCreated. The bound flag limits
 * value updates to the span between onActivityCreated and onDestroyView.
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

public class SingleCarOilConsumeFragment extends BaseFragment {

    public static final String KEY_IDLING_RATIO = "idling_ratio";
    public static final String KEY_AVG_SPEED = "avg_speed";
    public static final String KEY_ENGINE_RATIO = "engine_ratio";

    public static final int TITLE_RES_ID = ReportResources.StringRes.label_single_car_single_oil_consume_analysis;

    private SimpleTwoLabelItemView idlingSpeedItem;
    private SimpleTwoLabelItemView avgSpeedItem;
    private SimpleTwoLabelItemView engineSpeedItem;
    /**
     * True only while the row references point at a live view.
     */
    private boolean bound = false;

    /**
     * Can be called again after the arguments change. It does nothing while unbound or when there
     * are no arguments. A missing key gives null from getString, and that null is passed on to
     * setValueText.
     */
    public void updateValuesFromArguments() {
        Bundle arguments = getArguments();
        if (bound && arguments != null) {
            idlingSpeedItem.setValueText(arguments.getString(KEY_IDLING_RATIO));
            avgSpeedItem.setValueText(arguments.getString(KEY_AVG_SPEED));
            engineSpeedItem.setValueText(arguments.getString(KEY_ENGINE_RATIO));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the update call below, or that call would skip the initial values.
        bound = true;
        idlingSpeedItem.setTitleText(getString(ReportResources.StringRes.label_truck_idle_speed_time_percent));
        avgSpeedItem.setTitleText(getString(ReportResources.StringRes.label_truck_avg_speed));
        engineSpeedItem.setTitleText(getString(ReportResources.StringRes.label_truck_engine_good_speed));
        updateValuesFromArguments();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ReportResources.LayoutRes.ecu_single_car_oil_consume_analysis, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that later updates don't write into views that have been destroyed.
        bound = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so these references exist by the time titles and values
        // are set.
        idlingSpeedItem = (SimpleTwoLabelItemView) view.findViewById(ReportResources.IdRes.item_idling_speed);
        avgSpeedItem = (SimpleTwoLabelItemView) view.findViewById(ReportResources.IdRes.avg_speed);
        engineSpeedItem = (SimpleTwoLabelItemView) view.findViewById(ReportResources.IdRes.engine_speed);
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
